package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent

/*
* v-and-cool-ids의 레고 블럭 조각 이름이 `v`로 시작한다.
* 즉 `V`가 붙어있으면 `모양을 그리는 컴포넌트 조각`이다.
*
* `V`가 붙은 `모양을 그리는 컴포넌트 조각`의 이름은
* 모양을 유추할 수 있는 형태가 되어야 한다.
*
* 간혹 이름이 무엇으로 지어야할지 애매한 경우가 있다.
* 그런 경우 `VMaker`에서 컴포넌트를 생성하는데 사용하라.
*
* `VMaker`는 `모양을 그리는 컴포넌트`의 이름을 유추하기 애매한 경우에 쓰면 된다.
*
* */
class VMaker {
    companion object {
        /**
         * The default hPad is 5/12 of the height; for example, a height of 48 gives 20 on each
         * side.
         */
        fun FlexRoundTextButton(viewHost: ViewHost, height: Float, bgColor: VColor, font: VFont, textColor: VColor, text: String, hPad: Float = height * 0.41666666F): ZComponent = object : ZComponent(viewHost, 0F, height) {
            val tag = font.makeOneLineComponent(viewHost, textColor, text)
            // Half the height as the corner radius makes both ends full semicircles.
            val round = height / 2F
            val pBg = VColorPaint(bgColor)
            init {
                addChild(tag)
            }
            // Width starts at 0 and is set here from the text. For example, text 60 wide with hPad
            // 20 gives a width of 100, with the text at x 20.
            override fun childRePositioned() {
                val contentWidth = tag.width() + hPad * 2F
                tag.makeSetter(SingleValuePropertyType.Y).set((height - tag.height()) / 2F)
                tag.makeSetter(SingleValuePropertyType.X).set((contentWidth - tag.width()) / 2F)
                makeSetter(SingleValuePropertyType.Width).set(contentWidth)
            }
            override fun renderingCore(
                canvas: Canvas,
                now: Long,
                renderCount: Long,
                computedAlphaRate: Float,
                myAbsX: Float,
                myAbsY: Float
            ) {
                // Alpha is applied before drawing so the background fades along with the
                // component.
                pBg.applyAlpha(computedAlphaRate)
                canvas.drawRoundRect(0F, 0F, width(), height, round, round, pBg)
                // Called after the background so whatever it draws lands on top.
                super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            }
        }
        /**
         * The width is fixed; the text is centred horizontally with padding above and below.
         */
        fun PaddedTextButton(vHost: ViewHost, width: Float, text: String, font: VFont, textColor: VColor, padding: Float): ZComponent =
            ZCompLayoutVertical(vHost, width, { it.horizontalAlignCenter() }).addSpaceAnd(padding).addChildAnd(font.makeOneLineComponent(vHost, textColor, text)).addSpaceAnd(padding)
    }

}
