/*
 * An inline image in a text flow, loaded from the item's URI through the host's resource pool. Its
 * size is unknown until the resource is prepared. readyToDraw(), sizeIsFixed() and drawMe() each
 * compute the draw rectangle once the image is ready, shrinking it to fit areaWidth. Until then,
 * width() and height() stay zero.
 */
package com.linecorp.abc.z.spec.text

import android.graphics.Canvas
import android.graphics.RectF

import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.ZResImage

class ZCTEntityImage(host:ZHost,
                     private val imageSrc: ZTImage,
                     private val areaWidth: Float) : ZEntity(host),ZCTEntity{

    override fun prop(): ZTTextProperty = imageSrc.prop() as ZTTextProperty

    override fun split(frontWidth: Float): ArrayList<ZCTEntity> {
        return arrayListOf(this)
    }

    private val imageRes: ZResImage = host.resourcePool.getUrlImage2(imageSrc.imageUri)

    override fun isReady(now: Long): Boolean {
        return imageRes.isPrepared(now)
    }

    override fun readyToDraw(): Boolean {
        when{
            // A positive height marks the size as already computed. An image whose scaled height
            // is zero keeps being recomputed.
            imageDrawRect.height() > 0 -> return true
            // On the call that first computes the size, this still returns false; only the next
            // call returns true.
            sizeIsFixed() == false && isReady(ZSyncTime.currentTimeMillis()) -> _computeSize()
        }
        return false
    }

    private fun _computeSize(){
        var w1 = host.computeSizeByDesign(imageRes.realImageWidth())
        var h1 = host.computeSizeByDesign(imageRes.realImageHeight())
        val areaW = areaWidth
        // Only shrinks, keeping the aspect ratio. For example, a 800×400 design size with
        // areaWidth 600 becomes 600×300, while narrower images keep their size.
        if( w1 >= areaW ){
            h1 *= (areaW / w1)
            w1 = areaW
        }
        imageDrawRect.set(0f, 0f, w1, h1)
    }

    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        if( !sizeIsFixed() && isReady(now) ){ // Computing the image size
            _computeSize()
        }
        imageRes.draw(
                canvas,
                now,
                imageDrawRect,
                alphaRate,
                false
        )
    }

    override fun sizeIsFixed(): Boolean {
        when{
            imageDrawRect.height() > 0 -> return true
            isReady(ZSyncTime.currentTimeMillis()) -> _computeSize()
        }
        return false
    }

    private val imageDrawRect = RectF()

    override fun width(): Float {
        return imageDrawRect.width()
    }

    override fun height(): Float {
        return imageDrawRect.height()
    }

    override fun canSplit(frontWidth: Float): Boolean {
        return false
    }

}
