/*
 * Builds a dialog anchored to the bottom of the screen, with subclasses supplying only the middle
 * content through makeInnerUI. makeUI returns a full-screen component that paints a dimmed
 * backdrop and a rounded box. Inside it, a vertical layout holds an optional title, the subclass
 * content and an optional cancel button. The backdrop stacks that layout against its bottom edge
 * and fits the box rectangle around it, and releasing a touch outside that rectangle calls cancel.
 * The show and hide motions slide the whole UI by a small Y offset while fading it in or out.
 */
package com.linecorp.abc.vvid_view.ui.dialog

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponent.SingleValuePropertyType
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ease.VEasing

abstract class VDialogBottomUp(
  val viewHost: ViewHost,
  val title: String? = null,
  val cancelable : Boolean = DefaultCancelable,
  val cancelText : String? = null,
  val marginHroizontal: Float = viewHost.computeSizeByDesign(DefaultMarginHorizontalSizeUnit),
  val marginTop: Float = viewHost.computeSizeByDesign(DefaultMarginTopSizeUnit),
  private val bgColor: VColor = DefaultBGColor,
  private val boxColor: VColor = DefaultBoxColor,
  enableTouchLowerLayer: Boolean = false,
  resultAction: ((VDialog.ActionResult) -> Unit)? = null
) : VDialog(viewHost, enableTouchLowerLayer, resultAction) {
  /**
   * Defaults used by the constructor parameters; the two size units pass through
   * viewHost.computeSizeByDesign before use.
   */
  companion object {
    val DefaultCancelable = true
    val DefaultMarginHorizontalSizeUnit = 30f
    val DefaultMarginTopSizeUnit = 30f
    val DefaultBGColor = VColor.systemBlack.blendAlpha(0.7f)
    val DefaultBoxColor = VColor.backgroundTertiary
  }

  val round = size(10f)
  /**
   * Fixed at construction from the host width, so the content width does not follow later host
   * size changes; for example, width 1080 with a margin of 90 gives 900.
   */
  val innerWidth = viewHost.width() - marginHroizontal * 2f
  val duration : Long = 300
  val easing : VEasing = VEasing.EaseOutCirc

  /**
   * The returned component is placed between the title and the cancel button, and uiWidth is
   * innerWidth.
   */
  abstract fun makeInnerUI(layer: ZCompLayer, uiWidth: Float) : ZComponent

  /**
   * Final so every subclass keeps the same backdrop, layout and dismiss handling.
   */
  final override fun makeUI(layer: ZCompLayer) : ZComponent {
    // bg
    val vBG = object: ZComponent(host, host.width().toFloat(), host.height().toFloat()) {
      val pBack = VColorPaint(bgColor)
      val pBg = VColorPaint(boxColor)
      val bgRound = size(10f)
      var bgRect = RectF()
      init {
        addTouchListener(object: ZComponentTouchListener {
          override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
            if (action == MotionEvent.ACTION_UP) {
              // Only a release outside the box rectangle dismisses the dialog; presses and moves
              // are ignored.
              if (!bgRect.contains(relativeEvx, relativeEvy)) {
                cancel(layer)
              }
            }
            // Returns true for every event, including touches inside the box.
            return true
          }
          override fun onTouchCanceled() {
          }
        })
      }
      override fun childRePositioned() {
        // Lays children out from the bottom upward, so the last child touches the bottom edge; for
        // example, height 2000 with one 600-high child gives Y 1400.
        var py = height()
        for (i in childrenCount - 1 downTo 0) {
          val child = getChild(i)
          child.makeSetter(SingleValuePropertyType.Y).set(py - child.height())
          py -= child.height()
        }
        // The top sits marginTop above the highest child, and the bottom reaches bgRound past the
        // edge so the lower rounded corners fall off-screen.
        bgRect.set(0f, py - marginTop, width(), height() + bgRound)
      }
      override fun renderingUnder(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // The same computed alpha is applied to both paints so the backdrop and box fade together
        // with the show and hide motions.
        pBack.applyAlpha(computedAlphaRate)
        canvas.drawPaint(pBack)
        pBg.applyAlpha(computedAlphaRate)
        canvas.drawRoundRect(bgRect, bgRound, bgRound, pBg)
        // Called last so children draw over the backdrop and box.
        super.renderingUnder(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
      }
    }
    val vInnerUI = makeInnerUI(layer, innerWidth)
    val vBox = ZCompLayoutVertical(host)
    title?.let {
      vBox.addChild(
        VFont.title16.makeOneLineComponent(
          viewHost, VColor.labelSecondary, it
        )
      )
      vBox.addSpace(size(20f))
    }
    vBox.addChild(vInnerUI)
    if (cancelable) {
      // A null cancelText falls back to the host's cancel string.
      val cancelTextStr = cancelText ?: str(viewHost.vText.cancel)
      vBox.addSpace(size(28f))
      vBox.addChild(VClickWrapper(
        viewHost,
        VFont.title16.makeComponent(
          viewHost,
          VColor.labelSecondary, innerWidth, cancelTextStr, false, Paint.Align.CENTER
        )
      ) {
        // The cancel button uses the same cancel path as tapping outside the box.
        cancel(layer)
      })
    }
    vBox.addSpace(size(30f))
    // Offsetting by the horizontal margin centres the innerWidth-wide content, since margin plus
    // innerWidth plus margin equals the host width.
    vBox.makeSetter(SingleValuePropertyType.X).set(marginHroizontal)
    vBox.makeSetter(SingleValuePropertyType.Y).set(marginTop)

    vBG.addChild(vBox)

    return vBG
  }

  override fun makeShowMotion(atUI: ZComponent) : ZMotion {
    // The start state is set before the motion is built, so the UI begins transparent and offset
    // downward, then eases to Y 0 and full alpha.
    atUI.makeSetter(SingleValuePropertyType.Alpha).set(0f)
    atUI.makeSetter(SingleValuePropertyType.Y).set(size(20f))
    return ZMotionGroup.VMotionGroupBuilder()
      .add(
        ZMotionComp.MoveYTo(
          host,
          duration,
          easing,
          atUI,
          0f
        )
      )
      .add(
        ZMotionComp.MoveAlphaRateTo(
          host,
          duration,
          easing,
          atUI,
          1f
        )
      ).build(host)

  }

  /**
   * Mirrors the show motion: moves back down to the same offset and fades to zero with the same
   * duration and easing.
   */
  override fun makeHideMotion(atUI: ZComponent) : ZMotion {
    return ZMotionGroup.VMotionGroupBuilder()
      .add(
        ZMotionComp.MoveYTo(
          host,
          duration,
          easing,
          atUI,
          size(20f)
        )
      )
      .add(
        ZMotionComp.MoveAlphaRateTo(
          host,
          duration,
          easing,
          atUI,
          0f
        )
      ).build(host)
  }
}
