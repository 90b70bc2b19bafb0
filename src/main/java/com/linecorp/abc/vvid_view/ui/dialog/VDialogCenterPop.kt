/*
 * Builds the body of a centered popup dialog: an optional title, an optional message after a 10f
 * gap, and up to three tappable text buttons. Each button reports its VDialog.ActionResult through
 * resultAction and then removes the dialog's layer. When a cancel button is present, the buttons
 * are stacked vertically under a faint divider line. Otherwise they sit in one right-aligned row.
 */
package com.linecorp.abc.vvid_view.ui.dialog

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompLayoutHorizontal
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost

/**
 * A null tag omits that button, and an empty title or message omits that text block.
 */
class VDialogCenterPop(viewHost: ViewHost, private val title: String, private val message: String, private val positiveTag: String?, private val negativeTag: String?, private val cancelTag: String?, resultAction: (VDialog.ActionResult) -> Unit) : VDialogCenter(viewHost, resultAction = resultAction) {

    override fun makeContentsUI(layer: ZCompLayer, viewHost: ViewHost, contentsWidth: Float): ZComponent {
        val host = viewHost as ZHost
        val layout = ZCompLayoutVertical(host)

        if (title.isNotEmpty()) {
            layout.addChild(VFont.title16.makeComponent(host, VColor.labelPrimary, contentsWidth, title))
        }
        if (message.isNotEmpty()) {
            layout.addSpace(size(10f))
            layout.addChild(VFont.caption14.makeComponent(host, VColor.labelPrimary, contentsWidth, message))
        }

        // Shared button factory: the click first hands the result to resultAction and only then
        // removes the layer, so the caller is notified before the popup goes away.
        val makeWrapper = { color: VColor, title: String, action: VDialog.ActionResult ->
            VClickWrapper(host, VFont.title16.makeComponent(host, color, contentsWidth, title, true)) {
                resultAction.invoke(action)
                layer.removeLayer()
            }
        }

        val positiveBtn = positiveTag?.let { title -> makeWrapper(VColor.systemBlue, title, VDialog.ActionResult.Positive) }
        val negativeBtn = negativeTag?.let { title -> makeWrapper(VColor.labelPrimary, title, VDialog.ActionResult.Negative) }
        val cancelBtn = cancelTag?.let { title -> makeWrapper(VColor.systemRed, title, VDialog.ActionResult.Cancel) }
        // Order is positive, negative, cancel; filterNotNull keeps only the buttons whose tag was
        // given, so the list holds zero to three items.
        val list = listOf(positiveBtn, negativeBtn, cancelBtn).filterNotNull()

        // A cancel button alone decides the stacked layout; items get 25f between them and none
        // after the last, e.g. three buttons give two gaps.
        if (cancelBtn != null) {
            // 세로로 몰아넣기
            layout.addSpaceAnd(size(25f)).addChildAnd(VColor.labelPrimary.blendAlpha(0.1f).makeLine(host, contentsWidth)).addSpaceAnd(size(20f))
            list.mapIndexed { index, item ->
                layout.addChild(item)
                if (index < list.size - 1) layout.addSpace(size(25f))
            }
        } else {
            // 가로로 가로로 배치
            val innerLayout = ZCompLayoutHorizontal(this.host)
            // Reversed so the row reads negative then positive from left to right; with two
            // buttons, index 0 gets a 15f gap and index 1 none.
            list.reversed().mapIndexed { i, c ->
                innerLayout.addChild(c)
                if (i < list.size - 1) innerLayout.addSpace(size(15f))
            }
            layout.addSpace(size(30f))
            // Wrapping the row in a right-aligned vertical layout of contentsWidth pushes the
            // buttons to the right edge; with no buttons only the 30f space remains.
            layout.addChild(ZCompLayoutVertical(this.host, contentsWidth) { it.horizontalAlignRight() }.addChildAnd(innerLayout))
        }

        return layout
    }
}
