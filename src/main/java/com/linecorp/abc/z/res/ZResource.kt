/*
 * Base class for pooled resources, which move through the states Wait, Preparing and Prepared.
 * Drawing code polls isPrepared. The first call made in Wait moves the resource to Preparing and
 * hands it to the pool, and every call that finds it unprepared refreshes the request time that
 * the prepare queue orders by. prepare runs the subclass's prepareMe and sets Prepared only on
 * success, and rePrepare sends an already prepared resource through the pool again.
 */
package com.linecorp.abc.z.res

import android.graphics.Canvas
import android.graphics.RectF
import com.linecorp.abc.z.ZLoger
import com.linecorp.abc.z.ZSyncTime

abstract class ZResource protected constructor(val pool: ZResourcePool, @get:JvmName("key") val key: String) {
    fun getKey() = key
    enum class State {
        Wait,
        Preparing,
        Prepared,
    }

    private var state = State.Wait
    private var isPrepareSuccess = false
    /**
     * PrepareList.pop picks the ready resource with the smallest value here, so recently polled
     * resources wait behind older requests.
     */
    private var _prepareRequestTime: Long

    internal fun prepareRequestTime():Long { return this._prepareRequestTime }

    abstract fun prepareMe(): Boolean
    protected abstract fun drawMe(canvas: Canvas, now: Long, atRect: RectF, alphaRate: Float): Boolean
    internal abstract fun isJustInTimeResource(): Boolean
    abstract fun readyToPrepare(now: Long): Boolean

    abstract fun readyToDraw(width: Float, height: Float): Boolean

    init
    {
        this._prepareRequestTime = ZSyncTime.currentTimeMillis()
    }

    internal fun prepare(now: Long): Boolean {
        val rv = this.prepareMe()
        // On failure the state stays Preparing, so isPrepared won't queue the resource again; the
        // retry comes from the prepare manager's failPool.
        if (rv) {
            this.isPrepareSuccess = rv
            this.state = State.Prepared
        }
        return rv
    }

    fun isPrepared(now:Long): Boolean {
        if (this.state == State.Prepared) {
            return true
        }
        // Refreshed on every unprepared poll, even while already Preparing.
        this._prepareRequestTime = now
        if (this.state == State.Wait) {
            this.state = State.Preparing
            this.pool.prepareResource(this, now)
        }
        return false
    }

    internal fun rePrepare(now:Long) {
        if (this.state == State.Prepared) {
            ZLoger.i(this, "GGGGGGGGGG ---- Re Prepare");
            this.state = State.Preparing
            this.pool.prepareResource(this, now)
        }
    }


    fun isPrepareSuccess(): Boolean
    {
        return (this.state == State.Prepared && this.isPrepareSuccess);
    }

    fun isPrepareFail(): Boolean
    {
        return (this.state == State.Prepared && this.isPrepareSuccess == false);
    }

    fun draw(canvas: Canvas, now: Long, atRect: RectF, alphaRate: Float, tryable: Boolean = false): Boolean {
        return this.drawMe(canvas, now, atRect, alphaRate)
    }
}
