/*
 * Click-wrapper callback that centres the wrapper horizontally and puts its bottom edge at the
 * given height.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.z.ZComponent

class PlaceClickWrapperAtBottom(private val width: Float, private val height: Float) : (VClickWrapper) -> Unit {
    override fun invoke(it: VClickWrapper) {
        it.makeSetter(ZComponent.SingleValuePropertyType.X).set((width - it.width()) / 2f)
        it.makeSetter(ZComponent.SingleValuePropertyType.Y).set(height - it.height())
    }
}
