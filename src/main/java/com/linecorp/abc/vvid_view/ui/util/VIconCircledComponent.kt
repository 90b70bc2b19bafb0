/*
 * Puts a filled oval of bgColor, size by size, under an icon component made for vHost. The outer
 * component's width and height are given apart from size.
 */
package com.linecorp.abc.vvid_view.ui.util

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityShapeOval
import com.linecorp.abc.z.ZHost

private class VIconCircledComponent (icon: VIcon, size: Float, bgColor: VColor,
                                     vHost: ViewHost, iconColor: VColor, sizeIsHeight: Boolean,
                                     host: ZHost, width: Float, height: Float) :
    ZComponent(host, width, height) {
    init {
        // The oval is added as a child before the icon.
        addChild(ZCompEntity(host, ZEntityShapeOval(host, size, size, bgColor.value)))
        addChild(icon.makeComponent(vHost, iconColor, size, sizeIsHeight))
    }
}
