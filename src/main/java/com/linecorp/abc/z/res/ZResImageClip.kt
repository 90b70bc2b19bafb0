/*
 * Image resource that cuts a shape out of its source: a stored path is fitted to the requested
 * size, aligned inside a source bitmap rendered large enough to cover that size, filled with
 * source pixels through a bitmap shader, then overlaid with overColor. prepareMe runs after the
 * source has prepared and records the fitted path's size for the source's dimensions as this
 * resource's real size. The output takes the path bounds' size, not the requested area.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZPathTool

class ZResImageClip(
    pool : ZResourcePool, key:String,
    private val source:ZResImage,
    private val overColor:Int,
    private val clipPath:Path, private val hAlign:ZConst.AlignHorizontal, private val vAlign:ZConst.AlignVertical
) : ZResImage(pool, key) {

    private var clipAreaWidth = 0f
    private var clipAreaHeight = 0f

    override fun realImageWidth(): Float {
        return clipAreaWidth
    }

    override fun realImageHeight(): Float {
        return clipAreaHeight
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {

        var sourceImageWidth = width
        // Keeps the source's aspect ratio and covers the request, e.g. a 200 x 100 source asked
        // for 100 x 100 first gives 100 x 50, then scales by 2 to 200 x 100.
        var sourceImageHeight = sourceImageWidth * source.realImageHeight() / source.realImageWidth()
        if(sourceImageHeight<height){
            val sc = (height/sourceImageHeight)
            sourceImageWidth *= sc
            sourceImageHeight *= sc
        }

        val sourceImage = source.makeBitmap(sourceImageWidth, sourceImageHeight)
        if(sourceImage!=null){
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            // Paths drawn with this paint are filled with the source pixels at the matching
            // coordinates.
            val shader = BitmapShader(sourceImage, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR)
            paint.shader = shader

            val clipPath = makeClipPath(width, height)

            // Ratio of the bitmap the source actually returned to the width asked of it; the
            // fitted path is resized by it to match those pixels.
            val matrixSource2Shader = sourceImage.width / sourceImageWidth
            ZPathTool.PathResize(clipPath, matrixSource2Shader, 0f, 0f)

            val pathBounds = RectF()
            clipPath.computeBounds(pathBounds, true)

            val moveX = when(hAlign){
                ZConst.AlignHorizontal.Left-> 0f
                // Centering example: a 200-wide source bitmap and a 120-wide path give an offset
                // of 40.
                ZConst.AlignHorizontal.Center-> (sourceImage.width-pathBounds.width()) / 2f
                ZConst.AlignHorizontal.Right-> sourceImage.width-pathBounds.width()
            }
            val moveY = when(vAlign){
                ZConst.AlignVertical.Top-> 0f
                ZConst.AlignVertical.Center-> (sourceImage.height-pathBounds.height()) / 2f
                ZConst.AlignVertical.Bottom-> sourceImage.height-pathBounds.height()
            }
            ZPathTool.PathMoveTo(clipPath, moveX, moveY)

            clipPath.computeBounds(pathBounds, true)
            var bitmapWidth = Math.ceil(pathBounds.width().toDouble()).toInt()
            var bitmapHeight = Math.ceil(pathBounds.height().toDouble()).toInt()
            if(bitmapWidth<1){
                bitmapWidth = 1
            }
            if(bitmapHeight<1){
                bitmapHeight = 1
            }

            val bitmap = Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // At least 1, since the width was rounded up, e.g. bounds 99.5 wide give 100 pixels
            // and a scale of about 1.005.
            val scale = bitmapWidth/pathBounds.width()
            canvas.translate(-pathBounds.left,-pathBounds.top)
            canvas.scale(scale, scale, 0f,0f)
            canvas.drawPath(clipPath, paint)

            // Over Color
            val overPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            overPaint.color = overColor
            // overColor is painted over the same shape, so it tints only the clipped area.
            canvas.drawPath(clipPath, overPaint)

            // Resource Recycle
            sourceImage.recycle()

            return bitmap
        }
        return null
    }

    private fun makeClipPath(srcWidth:Float, srcHeight:Float):Path{

        // Copied so ZPathTool edits never touch the stored clipPath used by every call.
        val clipPath = Path()
        clipPath.addPath(this.clipPath)
        val pathBounds = RectF()

        clipPath.computeBounds(pathBounds, true)
        ZPathTool.PathResize(clipPath, srcWidth, false)
        clipPath.computeBounds(pathBounds, true)
        // Fitted to the width first, and refitted to the height only when the result is too tall.
        if(pathBounds.height() > srcHeight){
            ZPathTool.PathResize(clipPath, srcHeight, true)
        }
        return clipPath
    }

    override fun readyToPrepare(now: Long): Boolean {
        return source.isPrepared(now)
    }

    override fun prepareMe():Boolean{
        if(source.isPrepareSuccess()){
            // calculate path width and height
            val clipPath = makeClipPath(source.realImageWidth(), source.realImageHeight())
            val pathBounds = RectF()
            clipPath.computeBounds(pathBounds, true)
            clipAreaWidth = pathBounds.width()
            clipAreaHeight = pathBounds.height()
            return true
        }

        return false
    }
}
