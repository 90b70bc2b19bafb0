/*
 * Block whose own layer turns on underline and sets the link URL, so every child inherits both
 * unless it overrides them.
 */
package com.linecorp.abc.z.spec.text

class ZTBlockLink(
    parentProp: ZTTextPropertySub,
    linkUrl: String
) : ZTBlock(parentProp) {

    init {
        prop().underline(true).linkUrl(linkUrl)
    }
}
