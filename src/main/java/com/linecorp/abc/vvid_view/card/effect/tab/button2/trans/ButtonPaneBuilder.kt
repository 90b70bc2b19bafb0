/*
 * Builds a pane holding two pill-shaped buttons, stacked vertically and pinned to the bottom of
 * the pane with a margin on the sides and bottom. The chained setters store labels, click actions
 * and colors in the builder. Calling build reads the labels and colors at that moment. Each click
 * handler calls the builder's current action when the tap happens, so changing an action after
 * build still takes effect, but changing a label does not.
 */
package com.linecorp.abc.vvid_view.card.effect.tab.button2.trans

import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityShapeRoundRect
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.vvid_view.ui.VClickWrapper

class ButtonPaneBuilder() {
    private var choiceAText = ""
    private var choiceBText = ""
    /**
     * These no-op defaults are used when choiceA or choiceB is never called, so a click on that
     * button does nothing.
     */
    private var choiceAAction = {}
    private var choiceBAction = {}
    private var buttonBgColor = 0xFF000000.toInt()
    private var buttonFgColor = 0x0FFFFFFFF.toInt()

    fun choiceA(tag: String, action: ()->Unit): ButtonPaneBuilder {
        choiceAText = tag
        choiceAAction = action
        return this
    }

    fun choiceB(tag: String, action: ()->Unit): ButtonPaneBuilder {
        choiceBText = tag
        choiceBAction = action
        return this
    }

    fun buttonColor(bgColor:Int, fgColor:Int): ButtonPaneBuilder {
        buttonBgColor = bgColor
        buttonFgColor = fgColor
        return this
    }

    /**
     * Each call returns a new component. Call the setters first so the labels and colors are in
     * place.
     */
    fun build(host: ZHost, width:Float, height:Float): ZComponent {
        return object : ZComponent(host, width, height) {
            val margin = this.size(16f)
            val gap = this.size(10f)
            private val layout : ZComponent

            init {
                // 버튼 디자인.
                val buttonHeight = this.size(40f)
                // The buttons fill the width minus a margin on each side. For example, a width of
                // 360 with a margin of 16 gives 328.
                val buttonWidth = width - margin * 2
                layout = ZCompLayoutVertical(host).addChildAnd(
                    VClickWrapper(host, makeRoundButton(host, buttonWidth, buttonHeight,
                        choiceAText, buttonBgColor, buttonFgColor), {
                        choiceAAction()
                    })
                ).addSpaceAnd(host.computeSizeByDesign(10f)
                ).addChildAnd(
                    VClickWrapper(host, makeRoundButton(host, buttonWidth, buttonHeight,
                        choiceBText, buttonBgColor, buttonFgColor), {
                        choiceBAction()
                    })
                )
                addChild(layout)
            }

            /**
             * Places the column at the left margin with its bottom edge one margin above the
             * pane's bottom. For example, a height of 600, a layout height of 90 and a margin of
             * 16 give y = 494.
             */
            override fun childRePositioned() {
                layout.makeSetter(SingleValuePropertyType.X).set(margin)
                layout.makeSetter(SingleValuePropertyType.Y).set(height - layout.height() - margin)
            }

        }
    }

    /**
     * Passing half the height as the corner value gives round ends, for example 20 for a 40-high
     * button. The stack centers the label over the shape in both directions.
     */
    fun makeRoundButton(host: ZHost, width:Float, height:Float, tag:String, bgColor:Int, fgColor:Int): ZComponent {
        return ZCompLayoutStack(host, width, height) {
            it.horizontalAlignCenter()
            it.verticalAlignCenter()
        }.addChildAnd(
            ZCompEntity(host, ZEntityShapeRoundRect(host, width, height, height/2f, bgColor))
        ).addChildAnd(
            VFont.title16.makeComponent(host, VColor.To(fgColor), tag)
        )
    }

}
