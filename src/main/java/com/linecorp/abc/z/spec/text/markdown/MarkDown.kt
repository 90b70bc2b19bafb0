/*
 * Splits Markdown source into paragraphs at blank lines. Reference-link definition lines are taken
 * out along the way and stored by tag, so getLink can resolve them. Each paragraph becomes an
 * MDPara that holds this instance, and inflate renders them in order into a ZTBlock.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.spec.text.ZTBlock
import com.linecorp.abc.z.spec.text.ZTTStyler
import java.util.Hashtable

class MarkDown {

    inner class ReferenceLink(val tag: String, val link: String, val title: String?)

    /**
     * Returns true and records the link when the line has the form [foo]: url "title". The quoted
     * title is optional and stays null when it is absent.
     */
    private fun tryReference(line: String): Boolean {
        val l = line.trim()

        /**
         * This is only called on non-blank lines, so the trimmed line always has a first
         * character.
         */
        if (l[0] != '[') return false

        val endTag = MD.escapeIndexOf(l, ']', 0)

        if(endTag <= 0)
            return false

        val name = l.substring(1, endTag)

        val colon = MD.escapeIndexOf(l, ':', endTag)

        if (colon <= endTag) return false

        val tag = l.substring(endTag + 1, colon)

        /**
         * Any non-whitespace text between ']' and ':' means the line is not a definition.
         */
        if (tag.trim().length > 0)
            return false

        val spaceAfterURL = l.indexOf(' ', MD.skipSpace(l, colon))

        var link: String
        var title: String? = null

        /**
         * A space after the URL means a quoted title may follow; otherwise the rest of the line is
         * the link.
         */
        if(spaceAfterURL > colon) {
            link = l.substring(colon + 1, spaceAfterURL)

            val quote = MD.escapeIndexOf(l, '"', spaceAfterURL)

            if (quote > spaceAfterURL) {
                val quote2 = MD.escapeIndexOf(l, '"', quote + 1)

                if (quote2 > quote) {
                    title = l.substring(quote + 1, quote2).trim()
                }
            }
        }
        else {
            link = l.substring(colon + 1)
        }

        val r = ReferenceLink(name.trim(), link.trim(), title)

        /**
         * A later definition with the same tag replaces the earlier one.
         */
        Links.put(r.tag, r)

        return true
    }

    private val Links = Hashtable<String, ReferenceLink>()
    fun getLink(tag: String): ReferenceLink? {
        return Links.get(tag)
    }

    private val paras = ArrayList<MDPara>()
    val host: ZHost
    val styler: ZTTStyler

    constructor(host: ZHost, src: String, styler: ZTTStyler = ZTTStyler()) {
        this.host = host
        this.styler = styler

        var blk = StringBuilder()

        for (line in src.split("\n")) {
            if (line.trim().length == 0) {
                if (blk.length > 0) {
                    paras.add(MDPara(this, blk.toString().trim()))
                    blk.setLength(0)
                }
            } else if(!tryReference(line)) {
                blk.append(line + "\n")
            }
        }

        if (blk.length > 0)
            paras.add(MDPara(this, blk.toString().trim()))

        // remove trailing empty paras
        for(p in paras.reversed()) {
            if(!p.isEmpty)
                break
            paras.remove(p)
        }
    }

    fun inflate(atBlock: ZTBlock) {
        for ((i, para) in paras.withIndex()) {
            para.inflate(atBlock)

            // Paragraphs are separated by a 3f blank line, and the last one gets a 0f blank line.
            if(i < paras.size - 1) {
                atBlock.addBlankLine(3f)
            }
            else {
                atBlock.addBlankLine(0f)
            }
        }
    }
}
