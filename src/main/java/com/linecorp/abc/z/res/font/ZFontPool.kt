/*
 * Maps integer keys to font entries that build their typeface on first use; an unknown key falls
 * back to a shared default entry.
 */
package com.linecorp.abc.z.res.font

import android.content.Context
import android.graphics.Typeface
import java.util.Hashtable

class ZFontPool {
    private val hash = Hashtable<Int, ZFont>()

    val DefaultTypeface = MakeDefaultFont()
    fun add(key: Int, fontFileLocation: String) {
        hash[key] = ZFont(fontFileLocation)
    }

    operator fun get(key: Int): ZFont {
        // Missing keys never yield null; they get the default entry, which resolves to
        // Typeface.DEFAULT.
        return hash[key] ?: return DefaultTypeface
    }

    class ZFont(val fontFileLocation: String?) {
        private var typeface: Typeface? = null

        fun getTypeface(context: Context): Typeface {
            // After the first make(), the cached typeface is returned and later contexts are
            // ignored.
            return typeface ?: make(context)
        }

        private fun make(context: Context): Typeface {
            // ":Regular" and ":Bold" pick built-in typefaces; any other non-null string is loaded
            // as an asset path.
            typeface = when {
                fontFileLocation == null -> {
                    Typeface.DEFAULT
                }
                fontFileLocation == ":Regular" -> {
                    Typeface.DEFAULT
                }
                fontFileLocation == ":Bold" -> {
                    Typeface.DEFAULT_BOLD
                }
                else -> {
                    Typeface.createFromAsset(context.assets, fontFileLocation)
                }
            }

            return typeface as Typeface
        }
    }

    companion object {
        fun MakeDefaultFont(): ZFont {
            return ZFont(null)
        }
    }
}
