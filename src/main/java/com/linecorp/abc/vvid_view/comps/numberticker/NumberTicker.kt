/*
 * Shows an integer as a row of rolling ANumber digits inside a horizontal layout and animates it
 * to new values. valueTo splits the new value into digits, rolls the digits that already exist,
 * and either fades in extra digits at the right end or fades out and recycles surplus ones.
 * childRePositioned then reassigns commas and resizes the ticker. renderingCore clips to the
 * ticker bounds so digits rolling past the row are hidden.
 */
package com.linecorp.abc.vvid_view.comps.numberticker

import android.graphics.Canvas
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompLayoutHorizontal
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionCompRecycle
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing

class NumberTicker(host: ZHost, private val color: VColor, fontSize: Float, initValue: Int) :
  ZComponent(host, 0f, 0f) {
  private val layout = ZCompLayoutHorizontal(host)
  private val renderer = NumberRenderer(host, fontSize)
  private var myValue = initValue

  fun valueTo(
    v: Int,
    duration: Long = 1000,
  ) {
    if (myValue == v) return

    // The direction of the whole number sets the roll direction of every digit, even a digit whose
    // own value moves the other way.
    val isAdd = myValue < v
    myValue = v

    val valueDigits = ArrayList<Int>()
    var tempV = v
    // Digits are collected most significant first, and a value of 0 yields no digits.
    while (tempV > 0) {
      valueDigits.add(0, tempV % 10)
      tempV /= 10
    }
    var currentDigits = layout.childrenCount
    val valueCount = valueDigits.size
    val suitableCount = minOf(currentDigits, valueCount)
    // Existing children are matched to the new digits by position from the left.
    for (ii in 0 until suitableCount) {
      (layout.getChild(ii) as? ANumber)?.go(valueDigits[ii], isAdd, duration)
    }
    if (currentDigits < valueCount) {
      for (ii in 0 until valueCount - currentDigits) {
        val aNum = ANumber(host, renderer, color, 0, pad)
        layout.addChild(aNum)
        aNum.go(valueDigits[currentDigits + ii], isAdd, duration)
        aNum.makeSetter(SingleValuePropertyType.Alpha).set(0f)
        aNum.animateAlphaRate(1f, 300L, VEasing.EaseInOutSine)
      }
      childRePositioned()
    } else if (valueCount < currentDigits) {
      // Fade out surplus digits, recycle them, then re-layout
      for (ii in 0 until currentDigits - valueCount) {
        val aNum = layout.getChild(valueCount + ii)
        aNum.animateAlphaRate(
          0f,
          300L,
          VEasing.EaseInOutSine,
          ZMotionCompRecycle(host, aNum, ZMotionWaitAndRun(host, 0L) {
            childRePositioned()
          })
        )
      }
    }
  }

  private val _wSetter = makeSetter(SingleValuePropertyType.Width)
  private val _hSetter = makeSetter(SingleValuePropertyType.Height)
  private val pad = fontSize * 0.25f
  override fun childRePositioned() {
    var x = 0f
    // Walk from the least significant digit and put a comma after every third one
    (layout.childrenCount - 1 downTo 0).forEachIndexed { index, c ->
      (layout.getChild(c) as? ANumber)?.also {
        // For 1234, the leftmost digit has index 3 and gets the comma, giving 1,234.
        it.setComma(index > 0 && index % 3 == 0)
      }
      x += layout.getChild(c).width()
    }
    _wSetter.set(x)
    // The layout is placed at y = pad, so adding pad twice leaves equal space above and below the
    // digits.
    _hSetter.set(layout.height() + pad * 2)
  }

  init {
    layout.makeSetter(SingleValuePropertyType.Y).set(pad)
    addChild(layout)
    var v = initValue
    while (v > 0) {
      val aNum = ANumber(host, renderer, color, v % 10, pad)
      v /= 10
      layout.addChildAt(aNum, 0)
    }
  }

  override fun renderingCore(
    canvas: Canvas,
    now: Long,
    renderCount: Long,
    computedAlphaRate: Float,
    myAbsX: Float,
    myAbsY: Float,
  ) {
    canvas.save()
    canvas.clipRect(0f, 0f, width(), height())
    super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    canvas.restore()
  }
}
