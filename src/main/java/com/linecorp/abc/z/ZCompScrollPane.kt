/*
 * Shifts its children by a translation (tx, ty) held in two ZUnits. On each render it reads both
 * values and reports the change since the last render, plus the absolute offset, to every scroll
 * listener. It then optionally clips to its bounds, translates the canvas, and passes the shifted
 * absolute position down to its children. childPositionTranslateX/Y report the same offset for
 * position lookups.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.spec.ZUnit

open class ZCompScrollPane : ZComponent {

    constructor(host: ZHost, id: Long, width: Float, height: Float) : super(host, id, width, height) {

    }

    constructor(host: ZHost, width: Float, height: Float) : this(host, host.makeId(), width, height) {

    }

    /*****************************************************************
     * HandleProperty
     */

    val mTX = ZUnit(0f)

    val txGetter: ZUnit.Getter
        get() = mTX.getter
    fun makeTXSetter(): ZUnit.Setter {
        return mTX.makeSetter().addChangeListener(changedEvent)
    }

    val mTY = ZUnit(0f)

    val tyGetter: ZUnit.Getter
        get() = mTY.getter

    fun makeTYSetter(): ZUnit.Setter {
        return mTY.makeSetter().addChangeListener(changedEvent)
    }

    /**
     * These hold the offsets last rendered; they start at the initial values, so the first deltas
     * measure change since construction.
     */
    private var beforeTX = mTX.value()
    private var beforeTY = mTY.value()
    private var tx = mTX.value()
    private var ty = mTY.value()

    private var isClipping = false

    fun setClipping(enabled : Boolean) {
        isClipping = enabled
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        tx = mTX.value()
        ty = mTY.value()
        // Listeners are called on every render, even when both deltas are zero.
        val scrolledListenerIterator = scrollListeners.iterator();
        while (scrolledListenerIterator.hasNext()) {
            val listener = scrolledListenerIterator.next()
            listener.scrolledDX(tx - beforeTX);
            listener.scrolledDY(ty - beforeTY);
            listener.scrolledTX(tx);
            listener.scrolledTY(ty);
        }
        // Saving before the clip and translate lets the single restore undo both.
        canvas.save()
        if (isClipping) {
            canvas.clipRect(0f, 0f, width(), height())
        }
        canvas.translate(tx, ty)
        // The absolute position is shifted by the same amount as the canvas, so children's
        // absolute coordinates match where they are drawn.
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX + tx, myAbsY + ty)
        canvas.restore()
        // These are updated after drawing, so the next frame's deltas are measured from this
        // frame.
        beforeTX = tx
        beforeTY = ty
    }

    private val scrollListeners = ArrayList<ScrolledListener>()

    fun addScrollListener(listener: ScrolledListener) {
        scrollListeners.add(listener);
    }

    override fun childPositionTranslateX(): Float {
        return mTX.value()
    }

    override fun childPositionTranslateY(): Float {
        return mTY.value()
    }

    interface ScrolledListener {

        fun scrolledDX(dx: Float);

        fun scrolledDY(dy: Float);

        fun scrolledTX(tx: Float);

        fun scrolledTY(ty: Float);

    }

    /**
     * Adapter that leaves only scrolledTY to implement.
     */
    abstract class ScrolledListenerOnlyTY : ScrolledListener {
        override fun scrolledDX(dx: Float) {

        }

        override fun scrolledDY(dy: Float) {

        }

        override fun scrolledTX(tx: Float) {

        }

    }

}
