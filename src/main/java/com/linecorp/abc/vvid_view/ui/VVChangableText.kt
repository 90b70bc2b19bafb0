/*
 * Shows a text layout from a shared builder and cross-fades it when the text changes. The old
 * layout fades out over 200 ms with a ZMotionCompRecycle attached. A new layout is added at alpha
 * 0 and fades in over 100 ms. The component's width and height always follow the newest layout.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.z.ZCompTextLayout
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionCompRecycle
import com.linecorp.abc.z.looper.ease.VEasing

class VVChangableText(
    host: ZHost,
    private val builder: ZCompTextLayout.Builder,
    initText: String
) : ZComponent(host) {

    private var mCurrent: ZCompTextLayout
    private var beforeText: String

    init {
        mCurrent = builder.build(initText)
        addChild(mCurrent)
        computeSize()
        beforeText = initText
    }

    fun setText(text: String) {
        // Compares against the last accepted text, so repeating it starts no fades and builds no
        // layout.
        if (beforeText == text) {
            return
        }
        getHost().addMotion(
            ZMotionComp.MoveAlphaRateTo(
                getHost(),
                200L,
                VEasing.EaseInOutSine,
                mCurrent,
                0f,
                ZMotionCompRecycle(getHost(), mCurrent)
            )
        )

        mCurrent = builder.build(text)
        addChild(mCurrent)
        // The new layout starts fully transparent so the fade-in runs from 0 rather than flashing
        // at full opacity.
        mCurrent.makeSetter(SingleValuePropertyType.Alpha).set(0f)
        getHost().addMotion(
            ZMotionComp.MoveAlphaRateTo(
                getHost(),
                100L,
                VEasing.EaseInOutSine,
                mCurrent,
                1f
            )
        )
        // Size switches to the new layout at once, while the old one may still be fading, larger
        // or smaller than these bounds.
        computeSize()

        beforeText = text
    }

    private fun computeSize() {
        makeSetter(SingleValuePropertyType.Width).set(mCurrent.width())
        makeSetter(SingleValuePropertyType.Height).set(mCurrent.height())
    }
}
