/*
 * Builds a fixed-size button that draws a rounded background, with an optional outline, behind one
 * child layout and positions that child inside its bounds. Builder collects the optional icon,
 * image and text settings, and build() places them in a horizontal row in that order, with
 * vertically centred children. It then passes the row to the private constructor, so build() is
 * the only way to create the class. Each frame, renderingCore scales the stored colour alphas by
 * parentAlpha and paints the background before super draws the child. childRePositioned sets the
 * child's X from hAligh and always centres it vertically.
 */
package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.vvid_view.ui.util.VIcon
import com.linecorp.abc.vvid_view.ui.util.VImage
import com.linecorp.abc.z.ZCompLayoutHorizontal
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst

class VVButton private constructor(
    val viewHost: ViewHost,
    private val comp: ZComponent,
    width: Float, height: Float,
    bgColor: VColor,
    private val bgStrokeWidth: Float,
    bgStrokeColor: VColor,
    private val round: Float,
    private val hAligh: ZConst.AlignHorizontal
) : ZComponent(viewHost, width, height) {

    private val pBg: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor.value
        }

    /**
     * Lazy, so no outline Paint is created unless hasStroke() is true; both init and renderingCore
     * touch it only behind that check.
     */
    private val pBgStroke: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * The colour's own alpha is kept apart because renderingCore overwrites pBg's alpha every
     * frame. Scaling this stored value stops the fade from compounding: 200 at parentAlpha 0.5
     * gives 100 each frame, not 100, then 50.
     */
    private val bgAlpha: Int = Color.alpha(pBg.color)
    /**
     * Stays 0 when there is no outline; it is only read behind hasStroke().
     */
    private var pBgStrokeAlpha: Int = 0

    init {
        if (hasStroke()) {
            pBgStroke.apply {
                style = Paint.Style.STROKE
                color = bgStrokeColor.value
                strokeWidth = bgStrokeWidth
            }
            pBgStrokeAlpha = Color.alpha(pBgStroke.color)
        }
        // The button draws and positions only this child; it is the row built by Builder.build().
        addChild(comp)
    }

    class Builder(val viewHost: ViewHost) {
        private var _bgColor: VColor = VColor.systemWhite
        private var _bgStrokeWidth: Float = 0f
        private var _bgStrokeColor: VColor = VColor.systemWhite
        private var _icon: VIcon? = null
        private var _iconColor: VColor = VColor.systemBlack
        private var _iconHeight: Float = 0f
        private var _spaceIconAfter: Float = 0f
        private var _image: VImage? = null
        private var _imageHeight: Float = 0f
        private var _spaceImageAfter: Float = 0f
        private var _textFont: VFont? = null
        private var _textColor: VColor = VColor.systemBlack
        private var _text: String = ""
        private var _hAlign: ZConst.AlignHorizontal = ZConst.AlignHorizontal.Center

        fun backgroundColor(color: VColor): Builder {
            this._bgColor = color
            return this
        }

        fun backgroundStroke(bgStrokeColor: VColor, bgStrokeWidth: Float): Builder {
            this._bgStrokeColor = bgStrokeColor
            this._bgStrokeWidth = bgStrokeWidth
            return this
        }

        fun icon(icon: VIcon, color: VColor, height: Float): Builder {
            this._icon = icon
            this._iconColor = color
            this._iconHeight = height
            return this
        }

        fun spaceIconAfter(space: Float): Builder {
            this._spaceIconAfter = space
            return this
        }

        fun image(img: VImage, imgHeight: Float): Builder {
            this._image = img
            this._imageHeight = imgHeight
            return this
        }

        fun spaceImageAfter(space: Float): Builder {
            this._spaceImageAfter = space
            return this
        }

        fun text(font: VFont, color: VColor, text: String): Builder {
            this._textFont = font
            this._textColor = color
            this._text = text
            return this
        }

        fun horizontalAlign(align: ZConst.AlignHorizontal): Builder {
            this._hAlign = align
            return this
        }

        fun build(
            fixWidth: Float,
            fixHeight: Float,
            round: Float = fixHeight / 2f
        ): VVButton {
            // The order of children follows the code below: icon, its gap, image, its gap, then
            // text. A gap is added whenever its size is above 0, even if the item before it was
            // never set.
            val layout = ZCompLayoutHorizontal(viewHost) { it.verticalAlignCenter() }
            _icon?.let { layout.addChild(it.makeComponent(viewHost, _iconColor, _iconHeight, true)) }
            if (_spaceIconAfter > 0f) {
                layout.addSpace(_spaceIconAfter)
            }
            _image?.let { layout.addChild(it.makeComponent(viewHost, _imageHeight, true)) }
            if (_spaceImageAfter > 0f) {
                layout.addSpace(_spaceImageAfter)
            }
            // Text is added only when text() supplied a font; otherwise the row holds no text
            // component.
            _textFont?.let { layout.addChild(it.makeComponent(viewHost, _textColor, _text)) }

            return VVButton(
                viewHost,
                layout,
                fixWidth, fixHeight,
                _bgColor,
                _bgStrokeWidth, _bgStrokeColor,
                round,
                _hAlign
            )
        }
    }

    override fun renderingCore(
        canvas: Canvas,
        loopTime: Long,
        renderCount: Long,
        parentAlpha: Float,
        renderOffsetX: Float,
        renderOffsetY: Float
    ) {
        // The truncating toInt() means partial alphas round down: 255 at 0.5 gives 127.
        pBg.apply { alpha = (bgAlpha * parentAlpha).toInt() }

        // The background is drawn before super.renderingCore, so the child layout paints on top of
        // it.
        canvas.drawRoundRect(0f, 0f, width(), height(), round, round, pBg)

        if (hasStroke()) {
            pBgStroke.apply {
                alpha = (pBgStrokeAlpha * parentAlpha).toInt()
            }
            // The outline is drawn over the fill using the same rectangle and radius. Half the
            // stroke width falls outside the 0..width() by 0..height() box.
            canvas.drawRoundRect(0f, 0f, width(), height(), round, round, pBgStroke)
        }
        super.renderingCore(
            canvas,
            loopTime,
            renderCount,
            parentAlpha,
            renderOffsetX,
            renderOffsetY
        )
    }

    /**
     * The round value is reused as the side inset. With width 200, a child 120 wide and round 20:
     * Left gives x 20, Center gives 40, Right gives 60. For Y, height 40 and a child 24 high gives
     * 8.
     */
    override fun childRePositioned() {

        when (hAligh) {
            ZConst.AlignHorizontal.Left -> {
                comp.makeSetter(ZComponent.SingleValuePropertyType.X).set(round)
            }

            ZConst.AlignHorizontal.Center -> {
                comp.makeSetter(ZComponent.SingleValuePropertyType.X)
                    .set((width() - comp.width()) / 2f)
            }

            ZConst.AlignHorizontal.Right -> {
                comp.makeSetter(ZComponent.SingleValuePropertyType.X)
                    .set(width() - comp.width() - round)
            }
        }

        comp.makeSetter(ZComponent.SingleValuePropertyType.Y)
            .set((height() - comp.height()) / 2f)
    }

    /**
     * A stroke width of 0, the Builder default, means no outline; a colour set without a width has
     * no effect.
     */
    private fun hasStroke(): Boolean {
        return bgStrokeWidth > 0f
    }
}
