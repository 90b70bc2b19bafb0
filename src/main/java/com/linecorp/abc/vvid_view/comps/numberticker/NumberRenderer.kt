/*
 * Converts the glyphs 0 to 9 and a comma into paths in the configured title font at the given
 * size. It then measures and shifts them so every digit shares one cell with its top at y = 0.
 * ANumber draws from these shared paths and uses maxDigitWidth and maxDigitBottom as its cell
 * size.
 */
package com.linecorp.abc.vvid_view.comps.numberticker

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZPathTool

class NumberRenderer(host: ZHost, fontSize: Float) {
  val pathes = ArrayList<APath>()
  val maxDigitWidth: Float
  val pathComma: APath
  val maxDigitBottom: Float

  inner class APath(
    private val path: Path, private val rightPad: Float = 0f
  ) {
    private val rect = RectF()

    init {
      path.computeBounds(rect, true)
    }

    fun width(): Float {
      // Measured from the path origin, so any left bearing of the glyph counts toward the width.
      return rect.right + rightPad
    }

    fun height(): Float {
      return rect.bottom
    }

    fun top(): Float {
      return rect.top
    }

    fun bottom(): Float {
      return rect.bottom
    }

    fun offset(dx: Float, dy: Float) {
      ZPathTool.PathOffset(path, dx, dy)
      path.computeBounds(rect, true)
    }

    fun render(canvas: Canvas, paint: Paint) {
      canvas.drawPath(path, paint)
    }
  }

  init {
    VFont.title10.font
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.typeface = host.resourcePool.fontPool.get(VFont.title10.font).getTypeface(host.context)
    paint.textSize = fontSize

    val toPath = { char: String, rightPad: Float ->
      Path().let { path ->
        paint.getTextPath(char, 0, 1, 0f, 0f, path)
        APath(path, rightPad)
      }
    }

    // Glyph tops lie above the baseline and are negative, so this keeps the smallest top, which is
    // the highest ink among the digits.
    var topLine = fontSize
    var maxWidth = 0f
    for (ii in 0..9) {
      toPath(ii.toString(), 0f).also { aPath ->
        pathes.add(aPath)
        if (topLine > aPath.top()) {
          topLine = aPath.top()
        }
        if (maxWidth < aPath.width()) {
          maxWidth = aPath.width()
        }
      }
    }
    maxDigitWidth = maxWidth
    pathComma = toPath(",", fontSize * 0.07f)

    // Shift all glyphs so the highest digit top sits at y = 0
    var maxBottom = 0f
    for (path in pathes) {
      path.offset(0f, -topLine)
      if (maxBottom < path.bottom()) {
        maxBottom = path.bottom()
      }
    }
    // After the shift, this is the common cell height that ANumber uses for its height and roll
    // distance.
    maxDigitBottom = maxBottom
    pathComma.offset(0f, -topLine)
  }

  fun renderADigit(canvas: Canvas, paint: Paint, digit: Int) {
    // Indexing modulo the ten digit paths keeps any digit value from 0 upward in range.
    pathes[digit % pathes.size].render(canvas, paint)
  }

  fun renderComma(canvas: Canvas, paint: Paint) {
    pathComma.render(canvas, paint)
  }
}
