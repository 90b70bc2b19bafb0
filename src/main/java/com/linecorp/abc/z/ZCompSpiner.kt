/*
 * Draws its content rotated about its own centre by the degrees held in mSpin, which starts at 1.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.spec.ZUnit

open class ZCompSpiner(host: ZHost, id: Long, width: Float, height: Float):
        ZComponent(host, id, width, height) {

    constructor(host: ZHost, width: Float, height: Float): this(host, host.makeId(), width, height)
    constructor(host: ZHost): this(host, host.makeId(), 0f, 0f)

    val spinGetter: ZUnit.Getter
        get() = mSpin.getter

    /**
     * Each setter made here also registers changedEvent as its change listener.
     */
    fun makeSpinSetter() = mSpin.makeSetter().addChangeListener(changedEvent)

    val  mSpin = ZUnit(1f)
    private var  spin = mSpin.value()

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computed_alpha_rate: Float, absX: Float, absY: Float) {

        // Kotlin's remainder keeps the sign, so 370 gives 10 and -30 stays -30.
        spin = mSpin.value() % 360f

        // An angle of 0 skips the save, rotate and restore.
        if (spin != 0f) {
            canvas.save()
            canvas.rotate(spin, width()/2, height()/2)
            super.renderingCore(canvas, now, renderCount, computed_alpha_rate, absX, absY)
            canvas.restore()
        } else {
            super.renderingCore(canvas, now, renderCount, computed_alpha_rate, absX, absY)
        }
    }
}
