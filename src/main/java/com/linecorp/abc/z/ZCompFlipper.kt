/*
 * Flips a child component on one axis by the signed rate in mFlipRate, as ZCompEntityFlipper does
 * for an entity, but in the component's core pass rather than its over-layer. childRePositioned
 * rebuilds both flip directions from the child's current size. Each frame renderingCore stores the
 * rate in _flipRate, draws normally at 0, passes alpha 0 at magnitude 1 or more, and otherwise
 * concats the matching show matrix. The gradient step runs only when withOverGradient is set, and
 * hands drawing to drawOverGradientMe, which does nothing here.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.flip.FlipDir
import com.linecorp.abc.z.spec.ZUnit
import kotlin.math.abs

class ZCompFlipper(host: ZHost, val comp: ZComponent, val isHorizontal: Boolean, val withOverGradient: Boolean,
      sizeFixedAfter: ((ZCompEntity) -> Unit)? = null): ZComponent(host) {

   /**
    * Sizes both directions from comp, not from this component.
    */
   override fun childRePositioned() {
      val w = comp.width()
      val h = comp.height()

      if (isHorizontal) {
         minusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.WestToEast, w, h, 1f, true)
         plusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.EastToWest, w, h, 1f, true)
      } else {
         // In vertical mode, negative rates use NorthToSouth and positive rates use SouthToNorth.
         minusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.NorthToSouth, w, h, 1f, true)
         plusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.SouthToNorth, w, h, 1f, true)
      }
   }

   private var _flipRate = 0f
   val mFlipRate = ZUnit(0f)
   var minusFlipDir: FlipDir? = null
   var plusFlipDir: FlipDir? = null

   // After the flip directions are declared, so the ones addChild builds are kept.
   init {
      addChild(comp)
   }

   fun getFlipRateGetter() = mFlipRate.getter
   /**
    * Each call builds a new setter from mFlipRate and attaches changedEvent as its change
    * listener.
    */
   fun makeFlipRateSetter() = mFlipRate.makeSetter().addChangeListener(changedEvent)

   private var gradScaleX = 1f
   private var gradScaleY = 1f
   private var gradAlpha = 1f
   override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
      val flipRate = mFlipRate.value()

      _flipRate = flipRate

      if (flipRate == 0f) {
         // Exactly 0 draws the child untransformed, with no gradient even if withOverGradient is
         // set.
         super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

      } else if (flipRate >= 1f || flipRate <= -1f) {
         // hide
         super.renderingCore(canvas, now, renderCount, 0f, myAbsX, myAbsY)

      } else {
         // At rate 0.6 plusFlipDir gets 0.4; at -0.6 minusFlipDir gets 0.4. Null directions, on a
         // frame before childRePositioned has run, fall to plain drawing.
         val showMat =
               if (flipRate < 0) {
                  minusFlipDir?.getShowMatrix(flipRate +1f)
               } else if (flipRate > 0) {
                  plusFlipDir?.getShowMatrix(1f - flipRate)
               } else {
                  null
               }

         if (showMat != null) {
            canvas.save()
            canvas.concat(showMat)
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            if (withOverGradient) {
               drawOverGradient(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            }
            canvas.restore()

         } else {
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
         }
      }
   }

   private fun drawOverGradient(
         canvas: Canvas, now: Long, renderCount: Long,
         computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

      // Only positive rates flip the gradient, on the x axis when horizontal and the y axis
      // otherwise.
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

      gradAlpha = abs(_flipRate)

      canvas.save()
      canvas.scale(gradScaleX, gradScaleY, width() / 2f, height() / 2f)
      // Alpha is computedAlphaRate times |rate|, so the shade grows as the flip nears its end.
      drawOverGradientMe(canvas, now, renderCount, alphaRate = computedAlphaRate * gradAlpha,
            parentX = myAbsX, parentY = myAbsY)
      canvas.restore()
   }

   open fun drawOverGradientMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, parentX: Float, parentY: Float) {

   }

}
