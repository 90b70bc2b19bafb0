package com.linecorp.abc.z.res.bitmap

import android.graphics.Bitmap

import com.linecorp.abc.z.ZBitmap

/**
 * Colour summary of a drawn bitmap: its average colour.
 */
class ZBitmapPalette(bitmap: Bitmap) {
    val averageColor: Int = ZBitmap.RGBAverageColor(bitmap)
}
