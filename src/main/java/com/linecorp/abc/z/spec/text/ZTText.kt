/*
 * Leaf node holding a run of text. Its helpers cut it into pieces that share its parent and copy
 * its property overrides.
 */
package com.linecorp.abc.z.spec.text

class ZTText(
    private val parentProp: ZTTextPropertySub,
    @get:JvmName("textValue") val text: String
) : ZT(parentProp) {

    override fun getPlainText() = text

    fun getText() = text

    /**
     * Example: with text "hello", split(2) gives "he" and "llo". tailStartIndex must be within
     * 0..length.
     */
    fun split(tailStartIndex: Int): Array<ZTText> {
        return arrayOf(
            ZTText(parentProp, text.substring(0, tailStartIndex)).also { it.prop(prop()) },
            ZTText(parentProp, text.substring(tailStartIndex)).also { it.prop(prop()) }
        )
    }

    /**
     * Splits the text once per element; "a\nb\n" yields "a", "b" and an empty last piece.
     */
    fun splitLines() = Array(
        text.split("\n").size
    ) {
        ZTText(parentProp, text.split("\n")[it]).also {
            it.prop(prop())
        }
    }
}
