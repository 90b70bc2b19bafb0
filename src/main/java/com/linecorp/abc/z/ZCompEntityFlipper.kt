/*
 * Draws an entity flipping on one axis by the signed rate in mFlipRate, shading overGradEntity
 * over it mid-flip. onSizeFixed builds the flip directions, one for negative and one for positive
 * rates; until then both are null and mid-flip frames draw unflipped. renderingOver stores each
 * frame's rate in _flipRate for drawOverGradient, which is only valid when called after that.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.flip.FlipDir
import com.linecorp.abc.z.spec.ZUnit
import kotlin.math.abs

class ZCompEntityFlipper(host : ZHost, entity : ZEntity,
      val overGradEntity : ZEntity,
      val isHorizontal : Boolean,
      sizeFixedAfter: ((ZCompEntity) -> Unit)? = null)
      : ZCompEntity(host, entity, sizeFixedAfter) {
   /**
    * Negative rates get WestToEast or NorthToSouth, positive rates the reverse.
    */
   override fun onSizeFixed(w: Float, h: Float) {
      if (isHorizontal) {
         minusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.WestToEast, w, h, 1f, true)
         plusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.EastToWest, w, h, 1f, true)
      } else {
         minusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.NorthToSouth, w, h, 1f, true)
         plusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.SouthToNorth, w, h, 1f, true)
      }
   }

   private var _flipRate = 0f
   val mFlipRate = ZUnit(0f)
   var minusFlipDir: FlipDir? = null
   var plusFlipDir: FlipDir? = null

   fun getFlipRateGetter() = mFlipRate.getter
   fun makeFlipRateSetter() = mFlipRate.makeSetter().addChangeListener(changedEvent)

   private var gradScaleX = 1f
   private var gradScaleY = 1f
   private var gradAlpha = 1f
   override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
      val flipRate = mFlipRate.value()

      _flipRate = flipRate

      if (flipRate == 0f) {
         super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

      } else if (flipRate >= 1f || flipRate <= -1f) {
         // hide
         super.renderingOver(canvas, now, renderCount, 0f, myAbsX, myAbsY)

      } else {
         // Both sides ask for 1 - |rate|: -0.25 and 0.25 each pass 0.75. A NaN rate fails every
         // test above and here, so it lands in the null branch.
         val showMat =
               if (flipRate < 0) {
                  minusFlipDir?.getShowMatrix(flipRate +1f)
               } else if (flipRate > 0) {
                  plusFlipDir?.getShowMatrix(1f - flipRate)
               } else {
                  null
               }

         // One save/restore so the entity and the gradient share the flip matrix.
         if (showMat != null) {
            canvas.save()
            canvas.concat(showMat)
            super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            drawOverGradient(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            canvas.restore()

         } else {
            super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
         }
      }
   }

   private fun drawOverGradient(
         canvas: Canvas, now: Long, renderCount: Long,
         computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

      // Positive rates mirror the gradient along the flip axis; negative ones leave it as is.
      if (isHorizontal) {
         if (_flipRate > 0f) {
            gradScaleX = -1f
            gradScaleY = 1f
         } else {
            gradScaleX = 1f
            gradScaleY = 1f
         }
      } else {
         if (_flipRate > 0f) {
            gradScaleX = 1f
            gradScaleY = -1f
         } else {
            gradScaleX = 1f
            gradScaleY = 1f
         }
      }

      // Rate -0.4 with computedAlphaRate 1 draws the gradient at 0.4.
      gradAlpha = abs(_flipRate)

      canvas.save()
      // Scaling about the centre keeps the mirrored gradient inside the entity's bounds.
      canvas.scale(gradScaleX, gradScaleY, width() / 2f, height() / 2f)
      overGradEntity.draw(canvas, now, renderCount, alphaRate = computedAlphaRate * gradAlpha, myAbsX = myAbsX, myAbsY = myAbsY)
      canvas.restore()
   }

}
