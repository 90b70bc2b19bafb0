/*
 * Builds a fixed layout for a message: three emoji text layouts at set offsets, the message as
 * caption text, and a strip of gradient fading into bgColor. All of them become children of a
 * component that starts with zero height.
 */
package com.linecorp.abc.vvid_view.templates

import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompTextLayout
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost

class NewVersionMessage(
        host: ZHost,
        bgColor: VColor,
        width: Float,
        messageString: String
) : ZComponent(host, width, 0F) {

    init {
        val rocket1 = ZCompTextLayout.Builder(host, size(20F))
                .build("✨")
        val rocket2 = ZCompTextLayout.Builder(host, size(60F))
                .build("👩‍🚀")
        val rocket3 = ZCompTextLayout.Builder(host, size(30F))
                .build("🚀")
        val rocketTime = VFont.caption12.makeComponent(host, VColor.labelPrimary, width, messageString)
        // The gradient runs top to bottom from bgColor at zero alpha to full bgColor, over a strip
        // size(12F) high and as wide as the component.
        val effect = ZCompEntity2(host, ZEntityImage2(host,
                host.resourcePool.getLinearGradient(0.0F, 0.0F, 0.0F, 1.0F,
                        intArrayOf(
                                bgColor.blendAlpha(0.0F).value,
                                bgColor.value),
                        floatArrayOf(0.0F, 1F)
                ),
                width,
                size(12F)
        ))

        rocket1.makeSetter(SingleValuePropertyType.Y).set(size(5.0F))

        rocket2.makeSetter(SingleValuePropertyType.X).set(size(13F))

        rocket3.makeSetter(SingleValuePropertyType.X).set(size(64F))
        rocket3.makeSetter(SingleValuePropertyType.Y).set(size(23F))

        // The caption and the gradient both start size(12F) above the bottom of the second emoji,
        // so they overlap its lower part.
        rocketTime.makeSetter(SingleValuePropertyType.Y).set(rocket2.bottom() - size(12F))
        effect.makeSetter(SingleValuePropertyType.Y).set(rocket2.bottom() - size(12F))

        addChild(rocket3)
        addChild(rocket2)
        addChild(rocket1)
        addChild(effect)
        addChild(rocketTime)
    }

    override fun childRePositioned() {
        // Each call resets the height to the lowest child bottom, replacing the zero height given
        // to the base constructor.
        makeSetter(SingleValuePropertyType.Height).set(computeMaxChildBottom())
    }
}
