/*
 * An overlay component the size of the card that stacks the renderer's own frame and thumb
 * entities. open fades the thumb out, and the frame too when asked, exposing what lies beneath.
 * close fades both back in. The isOpened flag keeps repeated open or close calls from restarting
 * the animations.
 */
package com.linecorp.abc.vvid_view.card.common.guide

import android.graphics.RectF

import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class CardOverView(host: ZHost, cardRect: RectF, cardData: CardViewerData, private val renderer: CardViewerResourceRenderer) : ZComponent(host, cardRect.width(), cardRect.height()) {
    private val viewThumb = ZCompEntity(host, renderer.getEntity(CardViewerResourceRenderer.Face.Thumb))
    private val viewFrame = ZCompEntity(host, renderer.getEntity(CardViewerResourceRenderer.Face.Frame))

    private val alphaSetter: ZUnit.Setter

    init {
        // The frame is added to the stack before the thumb.
        addChild(
            ZCompLayoutStack(host)
                .addChildAnd(viewFrame)
                .addChildAnd(viewThumb)
        )

        alphaSetter = makeSetter(SingleValuePropertyType.Alpha)
    }

    /**
     * Starts closed, so the first close is a no-op until open has run.
     */
    private var isOpened = false
    fun open(withFrame: Boolean = false) {
        // Sets the whole component's alpha to 1 on every call, even when the card is already open.
        alphaSetter.set(1f)
        if (!isOpened) {
            isOpened = true
            viewThumb.animateAlphaRate(0f, 300L, ZEasingComputer.getCubicBezierEase())
            if (withFrame) viewFrame.animateAlphaRate(0f, 300L, ZEasingComputer.getCubicBezierEase())
        }
    }

    fun close() {
        if (isOpened) {
            isOpened = false
            viewThumb.animateAlphaRate(1f, 300L, ZEasingComputer.getCubicBezierEase())
            // The frame is faded back even when open left it visible, so both layers end at alpha
            // 1.
            viewFrame.animateAlphaRate(1f, 300L, ZEasingComputer.getCubicBezierEase())
        }
    }
}
