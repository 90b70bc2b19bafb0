/*
 * Wraps the clock renderer in a ZComponent, centered horizontally and placed a tenth of the way
 * down the component.
 */
package com.linecorp.abc.vvid_view.card.effect.time.trans

import android.graphics.Canvas
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost

class TimeView(
  host:ZHost, font: Int, fontSize:Float, color: Int,
  width:Float, height:Float
  ) : ZComponent(host,width,height) {

  /**
   * For a component height of 400, the clock is centered at y 40.
   */
  private val timeWriter = ETTimeRen(host, font, fontSize, color, width/2f, height * 0.1f)

  override fun renderingCore(
    canvas: Canvas,
    now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float
  ) {
    timeWriter.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
  }

  /**
   * Ready only when both the base component and the clock renderer are.
   */
  override fun readyToDraw(): Boolean = super.readyToDraw() && timeWriter.readyToDraw()
}
