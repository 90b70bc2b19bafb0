/*
 * Builds a dialog whose box is centred on the screen, with subclasses supplying only the content
 * through makeContentsUI. makeUI returns a full-screen component that paints a dimmed backdrop and
 * a rounded box, then holds the content in a vertical layout. Whenever that layout changes size,
 * its listener centres it on the host and fits the box rectangle around it, using the content
 * padding. Releasing a touch outside the box calls cancel. The show and hide motions only fade the
 * UI, so the box never moves.
 */
package com.linecorp.abc.vvid_view.ui.dialog

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponent.SingleValuePropertyType
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ease.VEasing

abstract class VDialogCenter(
  val viewHost: ViewHost,
  private val backgroundColor: VColor = VColor.systemBlack.blendAlpha(0.7f),
  private val boxColor: VColor = VColor.backgroundTertiary,
  private val boxRound: Float = viewHost.computeSizeByDesign(10f),
  boxMargin: Float = viewHost.computeSizeByDesign(50f),
  private val contentsPaddingHorizontal: Float = viewHost.computeSizeByDesign(20f),
  private val contentsPaddingVertical: Float = viewHost.computeSizeByDesign(25f),
  val resultAction: (VDialog.ActionResult) -> Unit
) : VDialog(viewHost, resultAction = resultAction) {
  /**
   * Fixed at construction; for example, width 1080, margin 100 and padding 40 give a box width of
   * 880 and a content width of 800.
   */
  private val boxWidth = viewHost.width() - boxMargin * 2
  private val contentsWidth = boxWidth - contentsPaddingHorizontal * 2
  val duration : Long = 300
  val easing : VEasing = VEasing.EaseOutCirc

  /**
   * The returned component is given contentsWidth; when it fills that width, the padded box
   * matches boxWidth.
   */
  abstract fun makeContentsUI(layer: ZCompLayer, viewHost: ViewHost, contentsWidth: Float) : ZComponent

  override fun makeUI(layer: ZCompLayer) : ZComponent {
    // bg
    val vBG = object: ZComponent(host, host.width().toFloat(), host.height().toFloat()) {
      var bgRect = RectF()

      val pBack = VColorPaint(backgroundColor)
      val pBg = VColorPaint(boxColor)
      init {
        addTouchListener(object: ZComponentTouchListener {
          override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
            if (action == MotionEvent.ACTION_UP) {
              // Only a release outside the box rectangle dismisses the dialog; the listener
              // returns true for every touch.
              if (!bgRect.contains(relativeEvx, relativeEvy)) {
                cancel(layer)
              }
            }
            return true
          }
          override fun onTouchCanceled() {
          }
        })

        // vBox
        val vBox = ZCompLayoutVertical(viewHost,
          sizeChangedListener = {
            it.makeSetter(SingleValuePropertyType.X).set((host.width() - it.width()) / 2f)
            it.makeSetter(SingleValuePropertyType.Y).set((host.height() - it.height()) / 2f)
            bgRect.set(
              it.x() - contentsPaddingHorizontal,
              it.y() - contentsPaddingVertical,
              it.right() + contentsPaddingHorizontal, it.bottom() + contentsPaddingVertical
            )
          }
        )
        // The size listener sets the layout's position and bgRect, so the box follows content size
        // changes instead of a fixed layout.
        vBox.addChild(makeContentsUI(layer, viewHost, contentsWidth))
        addChild(vBox)
      }
      override fun renderingUnder(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // The computed alpha is applied to both paints before drawing so the backdrop and box fade
        // together; children draw afterwards in super.
        pBack.applyAlpha(computedAlphaRate)
        canvas.drawPaint(pBack)
        pBg.applyAlpha(computedAlphaRate)
        canvas.drawRoundRect(bgRect, boxRound, boxRound, pBg)
        super.renderingUnder(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
      }
    }

    return vBG
  }

  override fun makeShowMotion(atUI: ZComponent) : ZMotion {
    // The UI starts fully transparent and fades in, with no movement.
    atUI.makeSetter(SingleValuePropertyType.Alpha).set(0f)
    return ZMotionGroup.VMotionGroupBuilder()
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
   * Fades out with the same duration and easing as the show motion.
   */
  override fun makeHideMotion(atUI: ZComponent): ZMotion {
    return ZMotionGroup.VMotionGroupBuilder()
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
