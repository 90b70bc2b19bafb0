/*
 * Blank-line node that adds one newline to plain text and carries linebreakSizeRate.
 */
package com.linecorp.abc.z.spec.text

class ZTBlankLine(
    parentProp: ZTTextPropertySub,
    val linebreakSizeRate: Float
) : ZT(parentProp) {
    override fun getPlainText() = "\n"
}
