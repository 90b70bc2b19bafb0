/*
 * Marks a pending task as done and asks the host, through waitAndRun, to recheck its blockers.
 * completeAction runs the optional callback whenever it is invoked.
 */
package com.linecorp.abc.z

open class ZHostBlocker(
    val host: ZHost,
    private val _completeAction: (() -> Unit)?
) {
    private var mIsComplete: Boolean = false

    fun complete() {
        mIsComplete = true

        host.waitAndRun {
            host.checkBlockers()
        }
    }

    fun isComplete(): Boolean {
        return mIsComplete
    }

    fun completeAction() {
        _completeAction?.invoke()
    }
}
