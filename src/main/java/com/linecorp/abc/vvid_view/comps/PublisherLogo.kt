/*
 * Shows a publisher's signature logo, tinted with a blend color and sized from its aspect ratio.
 * The image is requested at construction. The init block polls it until it is prepared, and only
 * then does initUI add the tinted image child and set this component's width and height.
 */
package com.linecorp.abc.vvid_view.comps

import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.model.VMDataPublisher
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.ZResImage

class PublisherLogo (
    host: ZHost,
    private val publisherData: VMDataPublisher,
    private val collectionData: VMDataCollection,
    private val minHeight: Float,
    private val blendColor: VColor
) : ZComponent(host, 0f, 0f) {

    /**
     * This is requested once, at construction. initUI reads its real pixel size, so it has to be
     * prepared before initUI runs.
     */
    internal val logoSrc: ZResImage = host.resourcePool.getUrlImage2(publisherData.signatureImageUrl())

    init {
        // Re-checks after each wait until the logo image is prepared
        fun initWhenPrepared() {
            if(logoSrc.isPrepared(ZSyncTime.currentTimeMillis())) {
                initUI()
            } else {
                waitAndRunWhileAlive {
                    initWhenPrepared()
                }
            }
        }
        initWhenPrepared()
    }

    fun initUI() {
        val srcW = logoSrc.realImageWidth()
        val srcH = logoSrc.realImageHeight()

        // If either dimension is zero, no child is added, and the width and height stay at the 0f
        // given to the super constructor.
        if(srcW > 0f && srcH > 0f) {

            // Logos up to a 1.3333333 width-to-height ratio (tall or near-square) get twice
            // minHeight; wider ones get minHeight. For example, 200x200 has ratio 1, so height is
            // 2×minHeight. 400x100 has ratio 4, so height is minHeight.
            val maxHeight =
                when(val wRate = srcW / srcH) {
                    in 0f .. 1.3333333f -> {
                        minHeight * 2f
                    }
                    else -> {
                        minHeight
                    }
                }

            // Width is scaled by the same factor as height, which keeps the aspect ratio. For
            // example, 400x100 with minHeight 20 gives 400×(20/100) = 80.
            val maxWidth = srcW * (maxHeight / srcH)

            val logoImage = ZEntityImage2(host, host.resourcePool.getColorBlendedImage(logoSrc, blendColor.value), maxHeight, true)
            val logoImageView = ZCompEntity2(host, logoImage)
            addChild(logoImageView)

            (makeSetter(SingleValuePropertyType.Width).set(maxWidth))
            (makeSetter(SingleValuePropertyType.Height).set(maxHeight))

        }

    }

}
