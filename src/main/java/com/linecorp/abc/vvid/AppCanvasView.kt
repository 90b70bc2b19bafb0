package com.linecorp.abc.vvid

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View

/**
 * The one canvas the app draws on: size, draw and touch go to the host; the host's looper asks
 * for each redraw.
 */
class AppCanvasView(context: Context) : View(context) {
    val host = AppViewHost(this)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (host.isInited) host.changeHeight(h) else host.initViewSize(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val now = System.currentTimeMillis()
        host.rendering(canvas, now)
        host.renderingOverlayers(canvas, now, host.renderCount)
        host.renderingOverTheTop(canvas, now, host.renderCount)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        host.onTouchEvent(event, event.actionMasked, event.x, event.y)
        return true
    }
}
