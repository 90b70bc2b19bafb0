package com.linecorp.abc.z.res.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool

// BitmapPool 관리 : Bitmap 관리, 재활용
class ZBitmapPool(val resourcePool : ZResourcePool, screenWidth: Int, screenHeight: Int){
    /**
     * Shared 1x1 ARGB_8888 bitmap; recycle() frees it, so it must not be used once the pool is
     * recycled.
     */
    val EmptyBitmap = Bitmap.createBitmap(1,1, android.graphics.Bitmap.Config.ARGB_8888)

    //-- Storage
    val storage : ZBitmapPoolStorage = ZBitmapPoolStorage(this, screenWidth, screenHeight)
    /**
     * Every query below goes through Storage, which creates an entry for the image on first use.
     */
    fun getBitmapShader(image: ZResImage, atRect: RectF): BitmapShader?{
        return storage.getBitmapShader(image, atRect)
    }
    fun getBitmapShaderScales(image: ZResImage, atRect: RectF): FloatArray?{
        return storage.getBitmapShaderScales(image, atRect)
    }

    /**
     * 이미지를 그린다
     * @param canvas Canvas
     * @param now 콜러가 가진 현재 시간
     * @param image image data
     * @param atRect Rect
     * @param paint Paint
     */
    fun draw(canvas: Canvas, now : Long, image: ZResImage, atRect:RectF, paint: Paint):Boolean{
        return storage.draw(canvas, now, image, atRect, paint)
    }

    /**
     * 이미지를 그린다
     * @param canvas Canvas
     * @param now 콜러가 가진 현재 시간
     * @param image image data
     * @param atRect Rect
     * @param alphaRate 투명도 1.0(default) ~ 0f
     */
    fun draw(canvas: Canvas, now : Long, image: ZResImage, atRect:RectF, alphaRate : Float):Boolean{
        return storage.draw(canvas, now, image, atRect, alphaRate);
    }

    /**
     * 이미지를 그린다
     * @param canvas Canvas
     * @param now 콜러가 가진 현재 시간
     * @param image image data
     * @param fromRect Rect
     * @param atRect Rect
     * @param alphaRate 투명도 1.0(default) ~ 0f
     */
    fun draw(canvas: Canvas, now : Long, image: ZResImage, fromRect : Rect, atRect:RectF, alphaRate : Float):Boolean{
        return storage.draw(canvas, now, image, fromRect, atRect, alphaRate);
    }

    // Palette
    fun getPalette(image: ZResImage, width: Float, height: Float) : ZBitmapPalette?
    {
        return storage.getPalette(image, width, height)
    }

    // Image Ready
    fun readyToDraw(image:ZResImage, width: Float, height: Float) : Boolean
    {
        // This also creates a storage entry for the image when none exists yet.
        return storage.readyToDraw(image, width, height)
    }


    /**
     * Frees the shared bitmap first, then every stored bitmap set; the storage map itself is not
     * cleared.
     */
    internal fun recycle(){
        EmptyBitmap.recycle()
        storage.recycle()
    }
}
