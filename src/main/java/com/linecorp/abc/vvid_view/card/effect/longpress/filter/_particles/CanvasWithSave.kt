package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas

/**
 * Runs block between save and restore, so its transforms and clips stay inside it.
 */
inline fun Canvas.withSave(block: Canvas.() -> Unit) {
    val count = save()
    try {
        block()
    } finally {
        restoreToCount(count)
    }
}
