/*
 * Click callback that ends the card pane of the animation it was built with.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import com.linecorp.abc.vvid_view.ui.VClickWrapper

class FinishOnClick(private val animation: GachaAnimation) : (VClickWrapper) -> Unit {
    override fun invoke(it: VClickWrapper) {
        animation.cardPane.finish()
    }
}
