/*
 * Draws the synchronized time as an HH:MM clock built from vector paths around a given center,
 * with a blinking colon. The colon path is built once at construction. Each draw call reads the
 * synchronized time into a shared Calendar and rebuilds the digit path only when the hour or
 * minute changes. It then paints a shadow and a fill for the digits, and does the same for the
 * colon during the first half of every second.
 */
package com.linecorp.abc.vvid_view.card.effect.time.trans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.vvid_view.ui.util.VShadowPainter
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.font.ZFontPool
import java.util.Calendar

//:ZDoc:동기화된 시각을 화면에 출력한다.
class ETTimeRen(
  val host: ZHost,
  font: Int,
  fontSize: Float,
  color: Int,
  val centerX: Float,
  val centerY: Float
) {

  private val paintDigit = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    textSize = fontSize
    val zFont: ZFontPool.ZFont = host.resourcePool.fontPool[font]
    typeface = zFont.getTypeface(host.context)
  }
  /**
   * Serves as both the diameter of each colon dot and the gap between them. For fontSize 50 it is
   * 10, so the colon is 10 wide and 30 tall (dots at y 0–10 and 20–30).
   */
  private val colonWidth = fontSize * 0.2f

  private val colonPath = Path().apply {
    val colonBounds = RectF(0f, 0f, colonWidth, colonWidth)
    addOval(colonBounds, Path.Direction.CW)
    colonBounds.offsetTo(0f, colonWidth * 2)
    addOval(colonBounds, Path.Direction.CW)

    // Takes the union bounds of both dots, so that the top-left passed to PathMoveTo centers the
    // whole colon on (centerX, centerY).
    computeBounds(colonBounds, true)
    ZPathTool.PathMoveTo(this, centerX - colonBounds.width() / 2, centerY - colonBounds.height() / 2)
  }

  /**
   * The gap between each digit group and the colon; for fontSize 50 it is 12.5.
   */
  private val pad: Float = fontSize * 0.25f

  private var hour: Int = 0
  private var minute: Int = 0
  private var milliSec: Int = 0

  private val cal: Calendar = Calendar.getInstance()

  private val clockPath: Path = Path()

  private val paint = VColorPaint(color)
  private val shadowPainter = VShadowPainter(host, fontSize * 0.1f)

  // -1 so that the first frame (even at 00:00) builds the clock path
  private var hourMin: Int = -1

  /**
   * draw takes the time from ZSyncTime rather than from now, so several parameters go unread.
   */
  @Suppress("UNUSED_PARAMETER")
  fun draw(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
    cal.timeInMillis = ZSyncTime.currentTimeMillis()
    hour = cal[Calendar.HOUR_OF_DAY]
    minute = cal[Calendar.MINUTE]
    milliSec = cal[Calendar.MILLISECOND]

    // Packs hour and minute into one number, e.g. 9:05 gives 905; since minute is below 100, each
    // pair maps to a distinct key.
    val hourMinKey: Int = hour * 100 + minute
    if (hourMinKey != hourMin) {
      hourMin = hourMinKey

      // The colon's left edge, the same x the colon path was centered with, so the digits line up
      // against it.
      val startX = centerX - colonWidth / 2

      val bounds = RectF()

      //_clockPath_reset
      run {
        clockPath.reset()

        // Zero-pads to two digits, e.g. 7 becomes "07", so the clock keeps a fixed layout.
        val hourStr = if (hour < 10) {
          "0$hour"
        } else {
          hour.toString()
        }
        val minuteStr = if (minute < 10) {
          "0$minute"
        } else {
          minute.toString()
        }

        val hourPath = Path().apply {
          paintDigit.getTextPath(hourStr, 0, hourStr.length, 0f, 0f, this)
        }
        val minutePath = Path().apply {
          paintDigit.getTextPath(minuteStr, 0, minuteStr.length, 0f, 0f, this)
        }

        hourPath.computeBounds(bounds, true)
        // The hour text's own bounds width is subtracted, so it ends pad to the left of the colon,
        // vertically centered by its own height.
        ZPathTool.PathMoveTo(hourPath, startX - pad - bounds.width(), centerY - bounds.height() / 2)
        clockPath.addPath(hourPath)

        minutePath.computeBounds(bounds, true)
        // Minutes begin pad to the right of the colon's right edge (startX + colonWidth).
        ZPathTool.PathMoveTo(minutePath, startX + colonWidth + pad, centerY - bounds.height() / 2)
        clockPath.addPath(minutePath)
      }
    }

    // Alpha is reapplied every frame because alphaRate can change between frames, for example
    // during a fade.
    paint.applyAlpha(alphaRate)

    // The shadow is painted before the fill so the fill sits on top of it.
    shadowPainter.paintPath(canvas, clockPath, alphaRate)
    canvas.drawPath(clockPath, paint)
    // The colon blinks: it is drawn for milliseconds 0–499 and hidden for 500–999.
    if (milliSec < 500) {
      shadowPainter.paintPath(canvas, colonPath, alphaRate)
      canvas.drawPath(colonPath, paint)
    }

    //_매 프레임 화면 갱신 요청
    host.applyUIChanged("dakfjdlasjklfdsaj")
  }

  /**
   * There is nothing to wait for, since the typeface and paths are set up in the constructor.
   */
  fun readyToDraw(): Boolean = true

}
