/*
 * Base for full-size scenes on a VNormalLayer: it stacks a body pane, a header pane and a floating
 * pane, and fills the header from a Prop. Prop is made only through its Builder, which starts from
 * default colours and margins, and each setter overrides one value. The init blocks run in order:
 * they place the main header below the status header and the sub header below the main header, add
 * the header components, and store in usedHeaderHeight the bottom of the lowest header that got
 * content. Later, scroll callbacks shift the header panes, and alpha motions fade the scene or the
 * header in and out.
 */
package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import android.graphics.RectF

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.vvid_view.ui.util.VIcon
import com.linecorp.abc.vvid_view.ui.util.VImage
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZCompScrollPane
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing

abstract class VNormalScene(
        val vLayer: VNormalLayer,
        val sceneProp: Prop,
) : ZCompScene(vLayer, vLayer.layerWidth, vLayer.layerHeight, sceneProp.backgroundColor.value) {

    /**
     * Holds the scene settings and cannot change once built. The constructor is private, so
     * Builder.build is the only way to create one.
     */
    class Prop private constructor(
            val backgroundColor: VColor,
            val foregroundColor: VColor,
            val hasCloseButtonAtLeft: Boolean,
            val mainHeaderTitle: String?,
            val mainHeaderImage: VImage?,
            val subHeaderTitle: String?,
            val marginLeft: Float,
            val marginRight: Float
    ) {
        /**
         * Defaults come from VColor and from the viewHost margins. The header title, the header
         * image and the sub title start as null, and a null value means that header part is left
         * out. Each setter returns the builder through apply, so calls can be chained.
         */
        class Builder(val viewHost: ViewHost) {
            private var _backgroundColor = VColor.backgroundPrimary
            private var _foregroundColor = VColor.labelPrimary
            private var _mainHeaderTitle: String? = null
            private var _mainHeaderImage: VImage? = null
            private var _hasCloseButtonAtLeft = false
            private var _subHeaderTitle: String? = null
            private var _marginLeft = viewHost.SIZE_MarginLeft
            private var _marginRight = viewHost.SIZE_MarginRight

            fun backgroundColor(bgColor: VColor) = apply { _backgroundColor = bgColor }
            fun foregroundColor(fgColor: VColor) = apply { _foregroundColor = fgColor }
            fun mainHeaderTitle(mainHeaderTitle: String) = apply { _mainHeaderTitle = mainHeaderTitle }
            fun mainHeaderImage(mainHeaderImg: VImage) = apply { _mainHeaderImage = mainHeaderImg }
            fun hasCloseButtonAtLeft(bool: Boolean) = apply { _hasCloseButtonAtLeft = bool }
            fun subHeaderTitle(subHeaderTitle: String) = apply { _subHeaderTitle = subHeaderTitle }
            fun marginLeft(marginLeft: Float) = apply { _marginLeft = marginLeft }
            fun marginRight(marginRight: Float) = apply { _marginRight = marginRight }

            /**
             * The arguments are passed by position, so their order must match the Prop
             * constructor: close-button flag, then main title, image, sub title and margins.
             */
            fun build() = Prop(
                    _backgroundColor, _foregroundColor, _hasCloseButtonAtLeft
                    , _mainHeaderTitle, _mainHeaderImage
                    , _subHeaderTitle
                    , _marginLeft, _marginRight)
        }

    }





    val viewHost = vLayer.viewHost

    val marginLeft = sceneProp.marginLeft
    val marginRight = sceneProp.marginRight

    // Header는 scene 전체 가로 길이를 차지
    private val RectStatusHeader = RectF(0f, 0f, width(), viewHost.SIZE_STATUS_HEIGHT)
    /**
     * All three rects start at y 0. The later init block moves them, so the code reads their
     * positions only after that block has run.
     */
    private val RectMainHeader = RectF(0f, 0f, width(), viewHost.SIZE_MAIN_HEADER)
    private val RectSubHeader = RectF(0f, 0f, width(), viewHost.SIZE_SUB_HEADER)


    // Header 가 Main Header / Sub Header 2개로 구성
    // ( SubHeader 가 없는 화면도 있음 )
    // paneOver 안에 paneOverTitle 을 겹쳐 두어 header 영역을 구성

    private val paneOver = ZCompLayoutStack(host)
    /**
     * paneOverTitle sits inside paneOver. Moving paneOver moves the titles too, while
     * setHeaderScroll can also shift the titles on their own.
     */
    private val paneOverTitle = ZCompLayoutStack(host)
    init {
        paneOver.addChild(paneOverTitle)
    }

    /**
     * Covers the whole scene. It is added as a child before paneOver and paneOverFloating.
     */
    protected val paneBody = object : ZComponent(host, width(), height()) {

    }

    /**
     * No scroll setter touches this pane, so the close button placed here stays fixed while the
     * header moves.
     */
    private val paneOverFloating = ZCompLayoutStack(host)

    /**
     * These setters are created once and reused on every setHeaderScroll call.
     */
    private val paneOverYSetter = paneOver.makeSetter(ZComponent.SingleValuePropertyType.Y)
    private val paneOverTitleYSetter = paneOverTitle.makeSetter(ZComponent.SingleValuePropertyType.Y)


    // StatusHeader 아래에 Main Header, 그 아래에 Sub Header 배치
    init {
        // For example, with a status height of 24 and a main header of 56, the main header spans
        // 24 to 80 and the sub header starts at 80.
        RectMainHeader.offsetTo(0f, RectStatusHeader.bottom)
        RectSubHeader.offsetTo(0f, RectMainHeader.bottom)
    }

    init {
        addChild(paneBody)
        addChild(paneOver)
        addChild(paneOverFloating)
    }

    val defaultLeftMargin = vLayer.defaultLeftMargin
    val defaultRightMargin = vLayer.defaultRightMargin

    /**
     * Assigned once, at the end of the init block below. It stays 0 when neither a main header nor
     * a sub header has content.
     */
    val usedHeaderHeight: Float

    init {

        // The button's container runs from the top of the scene to the bottom of the main header.
        // Clicking the button calls vLayer.removeLayer.
        if (sceneProp.hasCloseButtonAtLeft) {
            paneOverFloating.addChild(
                    object : ZComponent(host, width(), RectMainHeader.bottom) {
                        init {
                            val xBtn = VClickWrapper(host,
                                    VIcon.navBarBack.makePathComponent(
                                            host, size(34f),
                                            true, sceneProp.foregroundColor
                                    ),
                                    clickAction = ({vLayer.removeLayer()})
                            )
                            // X is a fixed inset of size(10f). Y puts the button's centre on the
                            // main header's centre line.
                            xBtn.makeSetter(ZComponent.SingleValuePropertyType.X)
                                    .set(size(10f))
                            xBtn.makeSetter(ZComponent.SingleValuePropertyType.Y)
                                    .set(RectMainHeader.centerY() - xBtn.height()/2f)
                            addChild(xBtn)
                        }

                        val pBG = VColorPaint(sceneProp.backgroundColor)
                        // Fills the container with the scene background, scaled by
                        // computedAlphaRate so that it fades together with its parents.
                        override fun renderingUnder(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
                            pBG.applyAlpha(computedAlphaRate)
                            canvas.drawRect(0f, 0f, width(), height(), pBG)
                        }
                    }
            )
        }

        // This local shadows the property and is copied into it at the end of the block.
        var usedHeaderHeight = 0f
        // The image wins over the title: if both are set, only the image is shown. The image is
        // size(20f) and is centred on the main header's centreY.
        if (sceneProp.mainHeaderImage != null) {
            val imgSize = size(20f)
            val imgComp = sceneProp.mainHeaderImage.makeComponent(
                    host,imgSize, true)
            imgComp.makeSetter(ZComponent.SingleValuePropertyType.X)
                    .set(defaultLeftMargin)
            imgComp.makeSetter(ZComponent.SingleValuePropertyType.Y)
                    .set(RectMainHeader.centerY() - imgSize/2f)
            paneOverTitle.addChild(imgComp)
            usedHeaderHeight = RectMainHeader.bottom
        } else if (sceneProp.mainHeaderTitle != null) {
            val tImgComp = VFont.title28.makeComponent(host, sceneProp.foregroundColor, sceneProp.mainHeaderTitle)
            tImgComp.makeSetter(ZComponent.SingleValuePropertyType.X)
                    .set(defaultLeftMargin)
            tImgComp.makeSetter(ZComponent.SingleValuePropertyType.Y)
                    .set(RectMainHeader.centerY() - tImgComp.height()/2f)
            paneOverTitle.addChild(tImgComp)
            usedHeaderHeight = RectMainHeader.bottom
        }
        // Handled apart from the main header. When set, usedHeaderHeight becomes the sub header
        // bottom, even if there is no main header.
        if (sceneProp.subHeaderTitle != null) {
            val tImgComp = VFont.title24.makeComponent(host, sceneProp.foregroundColor, sceneProp.subHeaderTitle)
            tImgComp.makeSetter(ZComponent.SingleValuePropertyType.X)
                    .set(defaultLeftMargin)
            tImgComp.makeSetter(ZComponent.SingleValuePropertyType.Y)
                    .set(RectSubHeader.centerY() - tImgComp.height()/2f)
            paneOverTitle.addChild(tImgComp)
            usedHeaderHeight = RectSubHeader.bottom
        }
        this.usedHeaderHeight = usedHeaderHeight
    }

    /**
     * These accessors return positions after the init offset, so they already include the status
     * header height.
     */
    fun mainHeaderBottom() = RectMainHeader.bottom
    fun mainHeaderCenterY() = RectMainHeader.centerY()
    fun subHeaderBottom() = RectSubHeader.bottom



    /**
     * Sets alpha to 0 at once, then animates it to 1 over 300 ms, so the scene always fades in
     * from fully transparent.
     */
    fun showMoiton() {

        val alphaS = this.makeSetter(ZComponent.SingleValuePropertyType.Alpha)
        alphaS.set(0f)
        host.addMotion(ZMotionComp.MoveAlphaRateTo(host,300, VEasing.EaseOutCirc, this, 1f) )

    }

    /**
     * Fades the scene to 0 over 300 ms and hands the fade a ZMotionWaitAndRun(0) that holds
     * afterAction. A null afterAction makes that step do nothing, because of the safe call.
     */
    fun hideMotion(afterAction: (()->Unit)? = null) {

        host.addMotion(
                ZMotionComp.MoveAlphaRateTo(
                        host,300, VEasing.EaseOutCirc, this, 0f,
                        ZMotionWaitAndRun(host, 0) {
                            afterAction?.invoke()
                        }
                )
        )
    }






    fun hideOverPane(duration: Long = 300L, easing: VEasing = VEasing.EaseOutCirc) {
        overPaneAlphaTo(0f, duration, easing)
    }
    fun showOverPane(duration: Long = 300L, easing: VEasing = VEasing.EaseOutCirc) {
        overPaneAlphaTo(1f, duration, easing)
    }
    fun overPaneAlphaTo(toAlpha: Float, duration: Long, easing: VEasing) {
        // A duration of zero or less sets the alpha at once and adds no motion.
        if (duration <= 0) {
            paneOver.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(toAlpha)
        } else {
            host.addMotion(
                    ZMotionComp.MoveAlphaRateTo(
                            host,
                            duration,
                            easing,
                            paneOver,
                            toAlpha
                    )
            )
        }
    }


    // scroll에 따른 over title과 title 에 해당하는 pane 제어 기능
    // [[---
    fun setHeaderScroll(ty: Float) {
        // With ty = -30, paneOver moves to -30 and the titles stay at 0 inside it. With ty = 20,
        // paneOver stays at 0 and the titles move down by 20.
        if (ty<0f) paneOverYSetter.set(ty) else paneOverYSetter.set(0f)
        if (ty<0f) paneOverTitleYSetter.set(0f) else paneOverTitleYSetter.set(ty)
    }
    // ---]]


    fun addChildToMainHeader(child: ZComponent, hAlign: ZConst.AlignHorizontal, marginLeft: Float = this.defaultLeftMargin, marginRight: Float = this.defaultRightMargin) {
        // The pane width is the scene width minus both margins, for example 360 - 16 - 16 = 328.
        // Center and Right change the horizontal alignment, any other value leaves it alone, and
        // the vertical alignment is always centred.
        val paneMainHeader = ZCompLayoutStack(host, width()-marginLeft-marginRight, RectMainHeader.height(),
                { when (hAlign) {
                    ZConst.AlignHorizontal.Center -> it.horizontalAlignCenter()
                    ZConst.AlignHorizontal.Right -> it.horizontalAlignRight()
                    else -> {}
                }
                it.verticalAlignCenter() }
        )
        paneMainHeader.addChild(child)
        // The pane is added to paneOver, not paneOverTitle. So a positive setHeaderScroll does not
        // move it, but an upward scroll of paneOver does.
        paneMainHeader.makeSetter(ZComponent.SingleValuePropertyType.X).set(marginLeft)
        paneMainHeader.makeSetter(ZComponent.SingleValuePropertyType.Y).set(RectMainHeader.top)
        paneOver.addChild(paneMainHeader)
    }

    // scrollPane 이 위로 scroll 된 만큼 over pane 을 함께 올림
    protected fun setScrollListenerAtHeader(scrollPane: ZCompScrollPane) {
        // This is a second setter on paneOver's Y, besides paneOverYSetter. If both this listener
        // and setHeaderScroll are used, whichever writes last sets the position.
        val paneOverReverseYEsetter = paneOver.makeSetter(ZComponent.SingleValuePropertyType.Y)
        scrollPane.addScrollListener(object : ZCompScrollPane.ScrolledListener {
            override fun scrolledTY(ty: Float) {
                // Only a negative ty lifts the header, and a downward pull pins it at 0. Unlike
                // setHeaderScroll, this does not move the titles.
                if (ty>=0f) {
                    paneOverReverseYEsetter.set(0f)
                } else {
                    paneOverReverseYEsetter.set(ty)
                }
            }

            // The other scroll callbacks are left empty.
            override fun scrolledTX(tx: Float) {
            }

            override fun scrolledDY(dy: Float) {
            }

            override fun scrolledDX(dx: Float) {
            }
        })

    }


    fun addChildToBody(child: ZComponent) {
        paneBody.addChild(child)
    }
    /**
     * The idx value goes straight to paneBody.addChildAt.
     */
    fun addChildToBodyAt(child: ZComponent, idx: Int) {
        paneBody.addChildAt(child, idx)
    }





    /**
     * Only calls super, and adds no layout change of its own.
     */
    override fun layerHeightChangedMe() {
        super.layerHeightChangedMe()
    }



}
