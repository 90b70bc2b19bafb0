/*
 * Runner that waits until all given videos report prepared, then invokes the supplied action from
 * afterFinished. Recycling the host component ends the wait early.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.res.ZResVideo

class ZRunnerWaitResources(val hostComponent: ZComponent, val videoReses: Array<ZResVideo>, private val loadedAfterAction: () -> Unit) : ZRunner {
    /**
     * Convenience constructor that wraps a single video in a one-element array.
     */
    constructor(hostComponent: ZComponent, videoRes: ZResVideo, loadedAfterAction: () -> Unit) : this(hostComponent, arrayOf(videoRes), loadedAfterAction)
    override fun initLoop(now: Long) { }
    override fun process(now: Long) { }
    override fun afterFinished(now: Long) { loadedAfterAction() }
    override fun isFinished(now: Long): Boolean {
        // Finished once every video is prepared, or early if the host component was recycled.
        videoReses.forEach {
            // Checking stops at the first unprepared video, so later videos are not queried on
            // that call; an empty array finishes immediately.
            if (!it.isPrepared(now)) {
                return hostComponent.isRecycled()
            }
        }
        return true
    }
}
