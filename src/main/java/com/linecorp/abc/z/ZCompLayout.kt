/*
 * Base layout component whose helpers wrap a child in a slide-in show wrapper, with offset
 * defaults taken from host.prop, before adding it.
 */
package com.linecorp.abc.z

import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ease.VEasing

open class ZCompLayout(host: ZHost) : ZComponent(host) {
    fun addSlideUp(
            comp: ZComponent,
            fromDY: Float = host.prop.listSlideDY,
            delay: Long = 0,
            duration: Long = 300,
            easing: VEasing = VEasing.EaseOutCirc,
            timeTrigger: ZMotion.TimeTrigger? = null
    ) {
        // The wrapper, not comp, becomes the child, so getChild and childrenCount see wrappers.
        addChild(ZCompShowWrapperTYSlideToUp(host, comp, fromDY, delay, duration, easing, timeTrigger))
    }

    fun addSlideLeft(comp: ZComponent, fromDX: Float = host.prop.listSlideDX) {
        addChild(ZCompShowWrapperTXSlideToLeft(host, comp, fromDX))
    }
}
