/*
 * Draws a vector path pack into a bitmap. prepareMe builds the pack with the supplied factory and
 * takes the pack's width and height as the real size. makeBitmap scales the pack by the ratio of
 * the requested size to that real size.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas

import com.linecorp.abc.z.spec.path.ZPathPack

import kotlin.math.ceil

/**
 * Path를 통해 추가적인 요소를 표현하기 위한 ResImage
 */
class ZResImagePath(pool: ZResourcePool, key: String, private val pathPackMaker: () -> ZPathPack): ZResImage(pool, key) {

    private var pathPack: ZPathPack? = null

    var RealWidth = 0f
    var RealHeight = 0f

    override fun realImageWidth() = RealWidth
    override fun realImageHeight() = RealHeight

    override fun isJustInTimeResource() = true

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        // Before prepareMe runs, or for a pack reporting a non-positive size, nothing is drawn.
        if (this.RealWidth <= 0f || this.RealHeight <= 0f) return null

        val ratioX = width/ this.RealWidth
        val ratioY = height/ this.RealHeight

        val intWidth = ceil(width.toDouble()).toInt()
        val intHeight = ceil(height.toDouble()).toInt()

        // Only an exact 0 is bumped to 1; ceil already turns any positive fraction into at least
        // 1.
        val result = Bitmap.createBitmap(if(intWidth == 0 ) 1 else intWidth, if(intHeight == 0 ) 1 else intHeight, Bitmap.Config.ARGB_8888)
        val cv = Canvas(result)
        this.pathPack?.draw(cv, ratioX, ratioY)


        return result
    }

    override fun prepareMe(): Boolean {
        val topVectorPath = this.pathPackMaker.invoke()
        this.RealWidth = topVectorPath.width()
        this.RealHeight = topVectorPath.height()
        this.pathPack = topVectorPath

        return true
    }

    override fun readyToPrepare(now: Long): Boolean {
        return true
    }
}
