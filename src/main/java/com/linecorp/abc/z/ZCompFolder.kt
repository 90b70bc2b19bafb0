/*
 * Folds a fixed ww by hh component shut along its horizontal middle as fold(rate) moves from 0 to
 * 1. fold sets foldingRate and foldedHeight, which both render passes read. renderingCore draws
 * the upper and lower halves through separate clips and flip hide matrices, shifted up by half the
 * height lost. renderingOver adds a pair of eased gradient shadows while partly folded.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.flip.FlipDirN2S
import com.linecorp.abc.z.looper.flip.FlipDirS2N

open class ZCompFolder(host: ZHost, val ww: Float, val hh: Float) : ZComponent(host, ww, hh) {
   /**
    * Vertical gradient on a half-height image; its middle stop sits computeSizeByDesign(2f)/hh
    * before the end, e.g. 0.98 when that size is 4 and hh is 200.
    */
   val foldShadow = ZEntityImage(host, host.resourcePool.getLinearGradient(
         0f, 0f, 0f, 1f,
         intArrayOf(0x55000000, 0xBB000000.toInt(), 0xCC000000.toInt()),
         floatArrayOf(0f, 1f - host.computeSizeByDesign(2f) / hh, 1f)
   ), ww, hh / 2f)

   val flipUpper = FlipDirN2S(ww, hh, 1f, true)
   val flipUnder = FlipDirS2N(ww, hh, 1f, true)

   var foldingRate = 0f// 0% - 100%
   var foldedHeight = hh

   /**
    * 0% - 100%
    */
   fun fold(rate: Float) {
      // No clamping: rate 0.25 with hh 200 gives foldedHeight 150; a rate of 1 or more gives a
      // height neither render pass uses.
      foldingRate = rate
      foldedHeight = hh * (1f - rate)
   }

   override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
      if (foldingRate <= 0f) {
         super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

      } else if (foldingRate >= 1f) {
         // hide

      } else {
         canvas.save()
         // With hh 200 at rate 0.5 everything moves up 50.
         canvas.translate(0f, -(hh - foldedHeight) / 2f)
         renderingTop(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
         renderingBottom(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
         canvas.restore()
      }
   }

   private fun renderingTop(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
      canvas.save()
      // Each half is clipped to its own band so its flip stays inside it; a null matrix leaves
      // that half blank.
      canvas.clipRect(0f, 0f, ww, hh / 2f)

      val flipMat = flipUpper.getHideMatrix(foldingRate)
      if (flipMat != null) {
         canvas.concat(flipMat)

         super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
      }

      canvas.restore()
   }

   private fun renderingBottom(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
      canvas.save()
      canvas.clipRect(0f, hh / 2f, ww, hh)

      val flipMat = flipUnder.getHideMatrix(foldingRate)
      if (flipMat != null) {
         canvas.concat(flipMat)

         super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
      }

      canvas.restore()
   }

   val shadowEasing = VEasing.EaseOutCubic

   override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
      val shadowEased = shadowEasing.compute(foldingRate.toDouble(), 1.0).toFloat()

      // The base over-layer is drawn unless the component is fully folded.
      if (foldingRate < 1f) {
         super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
      }

      // The shadows are drawn only while the component is partly folded.
      if (foldingRate > 0f && foldingRate < 1f) {
         canvas.save()
         // The first shadow is squashed to the folded height over the top band; the second is
         // moved down a half height in that squashed space and flipped about its own middle,
         // mirroring the first below it.
         canvas.scale(1f, foldedHeight / hh, 0f, 0f)
         foldShadow.draw(canvas, now, renderCount, alphaRate = computedAlphaRate * shadowEased, myAbsX = myAbsX, myAbsY = myAbsY)

         canvas.translate(0f, hh / 2f)
         canvas.scale(1f, -1f, 0f, hh / 4f)
         foldShadow.draw(canvas, now, renderCount, alphaRate = computedAlphaRate * shadowEased, myAbsX = myAbsX, myAbsY = myAbsY)
         canvas.restore()
      }
   }
}
