/*
 * Scales everything its children draw around a pivot given as fractions of its own size. The scale
 * is read from a ZUnit on each render. Only setters from makeScaleSetter also attach changedEvent
 * as a change listener.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.spec.ZUnit

open class ZCompScaler : ZComponent {


    constructor(host: ZHost, id: Long, width: Float, height: Float) : super(host, id, width, height)

    constructor(host: ZHost, width: Float, height: Float) : this(host, host.makeId(), width, height) {

    }

    constructor(host: ZHost) : this(host, 0f, 0f) {

    }

    /*****************************************************************
     * HandleProperty
     */

    val mScale = ZUnit(1.0f)

    val scaleGetter: ZUnit.Getter
        get() = mScale.getter


    fun makeScaleSetter(): ZUnit.Setter {
        // The returned setter carries changedEvent as a listener, so scale changes made through it
        // go through that event.
        return mScale.makeSetter().addChangeListener(changedEvent)
    }

    /**
     * Fractions of width and height: 0.5 is the centre, and 0 puts the pivot at the top-left
     * corner.
     */
    private var scalePivotXRate = 0.5f
    private var scalePivotYRate = 0.5f

    fun setScalePivot(xRate : Float, yRate : Float) {
        this.scalePivotXRate = xRate
        this.scalePivotYRate = yRate
    }

    private var scale = mScale.value()

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        scale = mScale.value()
        if (scale != 1.0f) {
            canvas.save()
            // Example: at 200×100 with the default pivot, scaling happens about (100, 50); when
            // the scale is exactly 1, the save/scale/restore is skipped.
            canvas.scale(scale, scale, width() * scalePivotXRate, height() * scalePivotYRate)
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            canvas.restore()
        } else {
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        }
    }

}
