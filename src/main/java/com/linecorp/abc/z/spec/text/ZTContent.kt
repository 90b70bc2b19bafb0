/*
 * Entry point for a text tree. It builds a root property layer from the default size, line spacing
 * rate, font and color, then puts a sub layer over it for the root block. Content is added through
 * root() and read back through plainText.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.font.ZFontPool.ZFont

class ZTContent(
    host: ZHost,
    font: ZFont,
    color: Int,
    defaultTextSize: Float,
    defaultLinespaceRateByTextSize: Float = host.prop.textCompDefaultLinespaceRateByTextSize
) {

    /**
     * Looks up fontId in the host's font pool, then delegates to the primary constructor.
     */
    constructor(
        host: ZHost,
        fontId: Int,
        color: Int,
        defaultTextSize: Float,
        defaultLinespaceRateByTextSize: Float = host.prop.textCompDefaultLinespaceRateByTextSize
    ) : this(
        host,
        host.resourcePool.fontPool.get(fontId),
        color,
        defaultTextSize,
        defaultLinespaceRateByTextSize
    )

    private val rootBlock: ZTBlock

    fun root() = rootBlock

    init {
        val zttps = ZTTextPropertySuper(
            defaultTextSize,
            defaultLinespaceRateByTextSize
        ).also { it.font(font).color(color) }

        // The sub layer takes root-level overrides, which keeps the defaults in zttps unchanged.
        rootBlock = ZTBlock(ZTTextPropertySub(zttps))
    }

    val plainText get() = rootBlock.getPlainText()
}
