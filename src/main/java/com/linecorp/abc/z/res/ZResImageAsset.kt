/*
 * Image resource loaded from an app asset path. prepareMe decodes the asset once only to learn its
 * pixel size and then frees it; makeBitmap decodes it again on each call and scales it into a new
 * bitmap of the requested size. Until prepareMe succeeds the real size is 0 x 0.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.linecorp.abc.z.ZSyncTime

class ZResImageAsset(
    pool : ZResourcePool, key:String, val assetPath:String
) : ZResImage(pool , key){

    private var imageWidth = 0f
    private var imageHeight = 0f

    override fun realImageWidth(): Float {
        return imageWidth
    }

    override fun realImageHeight(): Float {
        return imageHeight
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val isPrepared = isPrepared(ZSyncTime.currentTimeMillis())
        // Only a finished, successful preparation may render; otherwise the result is null.
        if(isPrepared && !isPrepareFail()){

            val _width = Math.ceil(width.toDouble()).toInt()
            val _height = Math.ceil(height.toDouble()).toInt()
            // Sizes round up, so 0.3 becomes 1, but zero or negative requests return null.
            if(0<_width && 0<_height){

                var bitmap: Bitmap? = null
                val assetManager = pool.context.resources.assets
                try{
                    val inputStream = assetManager.open(assetPath)
                    bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()
                }catch (ex:Exception){
                    // A failed open or decode leaves bitmap null, which falls through to a null
                    // result.
                    ex.printStackTrace()
                }

                if(bitmap!=null){
                    val newBitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(newBitmap)
                    // The decoded asset is stretched to width x height, ignoring its aspect ratio,
                    // then freed, since only the copy is returned.
                    canvas.drawBitmap(bitmap, null, RectF(0f,0f,width,height), Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
                    bitmap.recycle()
                    return newBitmap
                }

            }

        }
        return null
    }

    override fun readyToPrepare(now: Long): Boolean {
        return true
    }

    override fun prepareMe(): Boolean {

        var bitmap:Bitmap? = null
        val assetManager = pool.context.resources.assets
        try{
            val inputStream = assetManager.open(assetPath)
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        }catch (ex:Exception){
        }

        // Any exception above leaves bitmap null, so preparation reports failure.
        if(bitmap!=null){
            imageWidth = bitmap.width.toFloat()
            imageHeight = bitmap.height.toFloat()
            bitmap.recycle()
            return true
        }

        return false
    }


    override fun toString(): String {
        return super.toString() + " : " + assetPath
    }

}
