/*
 * Draws one decimal digit that can roll vertically to a new digit, optionally followed by a comma.
 * go sets an animated float value, and each frame renderingCore splits that value into a whole
 * digit and a fraction. A whole number draws one glyph, while a fraction draws the outgoing and
 * incoming glyphs shifted by that fraction of one row. Glyph shapes and sizes come from the shared
 * NumberRenderer, and the row spacing is the glyph cell height plus pad.
 */
package com.linecorp.abc.vvid_view.comps.numberticker

import android.graphics.Canvas
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit
import kotlin.math.abs
import kotlin.math.ceil

class ANumber(
  host: ZHost,
  private val renderer: NumberRenderer,
  color: VColor,
  digit: Int,
  pad: Float
) : ZComponent(host, renderer.maxDigitWidth, renderer.maxDigitBottom) {
  /**
   * Vertical distance one digit travels during a roll, so neighbouring digits do not touch.
   */
  private val unitHeight = renderer.maxDigitBottom + pad

  /**
   * Widens the component by the comma glyph width when set, so the enclosing layout leaves room
   * for the comma.
   */
  fun setComma(comma: Boolean) {
    hasComma = comma
    makeSetter(SingleValuePropertyType.Width).set(
      if (hasComma) {
        renderer.maxDigitWidth + renderer.pathComma.width()
      } else {
        renderer.maxDigitWidth
      }
    )
  }

  private var hasComma = false

  private val value = ZUnit(digit.toFloat())
  private var isAdd = true
  var d0 = digit
  var d1 = 0
  private val paint = VColorPaint(color)
  var d0dy = 0f
  var d1dy = 0f

  override fun renderingCore(
    canvas: Canvas,
    now: Long,
    renderCount: Long,
    computedAlphaRate: Float,
    myAbsX: Float,
    myAbsY: Float
  ) {
    paint.applyAlpha(computedAlphaRate)

    val number = abs(value.value())
    val digit = number.toInt()
    val delta = number - digit
    if (delta == 0f) {
      renderer.renderADigit(canvas, paint, digit % 10)
      renderComma(canvas)
    } else {
      // While rolling, two digits are drawn: the current one and its neighbour, shifted by the fractional part
      if (isAdd) {
        d0 = digit % 10
        d1 = (d0 + 1) % 10
        d0dy = -1f * unitHeight * delta
        d1dy = unitHeight * (1f - delta)
      } else {
        d0 = (ceil(number) % 10).toInt()
        d1 = if (d0 == 0) 9 else d0 - 1
        d0dy = unitHeight * (1f - delta)
        d1dy = -1f * unitHeight * delta
      }

      canvas.save()
      canvas.translate(0f, d0dy)
      renderer.renderADigit(canvas, paint, d0)
      renderComma(canvas)
      canvas.restore()
      canvas.save()
      canvas.translate(0f, d1dy)
      renderer.renderADigit(canvas, paint, d1)
      renderComma(canvas)
      canvas.restore()
    }
  }

  private fun renderComma(canvas: Canvas) {
    if (hasComma) {
      canvas.save()
      canvas.translate(renderer.maxDigitWidth, 0f)
      renderer.renderComma(canvas, paint)
      canvas.restore()
    }
  }

  fun go(v: Int, isAdd: Boolean, duration: Long) {
    this.isAdd = isAdd
    // Digits are drawn modulo 10, so bring the current value back into 0..10 before rolling.
    val current = value.value() % 10f
    value.makeSetter().set(current)
    d0 = current.toInt()
    if (duration > 0) {
      // Wrap past 9/0 so the digit always rolls in the requested direction
      val v = if (isAdd) {
        if (v < d0) {
          v + 10
        } else {
          v
        }
      } else {
        if (v > d0) {
          value.makeSetter().set((d0 + 10).toFloat())
        }
        v
      }.toFloat()
      value.motionTo(
        host,
        v,
        duration,
        ZEasingComputer.getCubicBezierEase(),
        ZMotionWaitAndRun(host, 0L) {
        })
    } else {
      value.makeSetter().set(v.toFloat())
    }
  }
}
