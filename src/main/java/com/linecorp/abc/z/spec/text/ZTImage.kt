/*
 * Image node holding imageUri; adds nothing to plain text.
 */
package com.linecorp.abc.z.spec.text

class ZTImage(
    parentProp: ZTTextPropertySub,
    val imageUri: String
) : ZT(parentProp) {
    override fun getPlainText() = ""
}
