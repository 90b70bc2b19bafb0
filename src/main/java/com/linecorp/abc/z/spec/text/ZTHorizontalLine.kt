/*
 * Horizontal line node with a thickness and color; adds nothing to plain text.
 */
package com.linecorp.abc.z.spec.text

class ZTHorizontalLine (
    parentProp: ZTTextPropertySub,
    val lineSize: Float,
    val lineColor: Int
) : ZT(parentProp) {
    override fun getPlainText() = ""
}
