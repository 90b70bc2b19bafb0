/*
 * Container node that builds a text tree through chained add calls. Each add creates a child whose
 * property layer inherits from this block's layer, runs the optional lambda on it, then appends
 * it. Plain text is the children's plain text joined in insertion order.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.spec.text.markdown.MarkDown

open class ZTBlock(
    parentProp: ZTTextPropertySub
) : ZT(parentProp) {

    /**
     * Children in insertion order; only the add methods change this list.
     */
    private val _subs = mutableListOf<ZT>()

    val subCount: Int
        get() = _subs.size

    /**
     * Throws IndexOutOfBoundsException unless index is in 0 until subCount.
     */
    fun getSub(index: Int): ZT {
        return _subs[index]
    }

    override fun getPlainText(): String {
        val builder = StringBuilder()
        _subs.forEach { builder.append(it.getPlainText()) }
        return builder.toString()
    }

    /**
     * Returns this block, not the new child, so calls chain; build nested content inside proc.
     */
    fun addBlock(proc: (ZTBlock.() -> Unit)? = null): ZTBlock {
        ZTBlock(prop()).also {
            proc?.invoke(it)
            _subs.add(it)
        }
        return this
    }

    fun addLinkBlock(linkUrl: String, proc: (ZTBlockLink.() -> Unit)? = null): ZTBlock {
        ZTBlockLink(prop(), linkUrl).also {
            proc?.invoke(it)
            _subs.add(it)
        }
        return this
    }

    fun addText(text: String, proc: (ZTTextProperty.() -> Unit)? = null): ZTBlock {
        ZTText(prop(), text).also {
            // proc receives only the child's own layer, so a color set here affects just this
            // text, while unset values still read from this block.
            proc?.invoke(it.prop())
            _subs.add(it)
        }
        return this
    }

    fun addBlankLine(linebreakSizeRate: Float = 1f, proc: (ZTTextProperty.() -> Unit)? = null): ZTBlock {
        ZTBlankLine(prop(), linebreakSizeRate).also {
            proc?.invoke(it.prop())
            _subs.add(it)
        }
        return this
    }

    fun addImage(imageUri: String, proc: (ZTTextProperty.() -> Unit)? = null): ZTBlock {
        ZTImage(prop(), imageUri).also {
            proc?.invoke(it.prop())
            _subs.add(it)
        }
        return this
    }

    /**
     * Takes no lambda; the line only uses this block's layer as its parent.
     */
    fun addLine(lineSize: Float, lineColor: Int): ZTBlock {
        ZTHorizontalLine(prop(), lineSize, lineColor).also {
            _subs.add(it)
        }
        return this
    }

    fun addMarkDown(host: ZHost, src: String, styler: ZTTStyler = ZTTStyler()): ZTBlock {
        MarkDown(host, src, styler).also {
            // The block is appended before inflate fills it, so the markdown content sits at this
            // position in the child order.
            ZTBlock(prop()).also { block ->
                _subs.add(block)
                it.inflate(block)
            }
        }
        return this
    }
}
