/*
 * Decodes an image file from a path on demand, downsampled to suit the requested size. Preparation
 * succeeds only when the file exists; it then stores the two values from checkSize as the real
 * width and height. makeBitmap passes those values, the target size and the bitmap pool's memory
 * limit to pick an inSampleSize. If the file is gone by draw time, a 1x1 bitmap is returned.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZSyncTime

import java.io.File

class ZResImageLocalFile(pool: ZResourcePool, key: String, val localFilePath: String): ZResImage(pool, key) {
    private val localFile = File(this.localFilePath)
    /**
     * Both stay 0 until prepareMe finds the file.
     */
    private var RealImageWidth = 0.0f
    private var RealImageHeight = 0.0f

    override fun realImageWidth(): Float {
        return this.RealImageWidth
    }

    override fun realImageHeight(): Float {
        return this.RealImageHeight
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        // 리소스 준비가 되어있지 않을 경우 그리지 않는다.
        if (!isPrepared(ZSyncTime.currentTimeMillis())) return null
        // 리소스 준비에 실패한 경우 그리지 않는다.
        if (isPrepareFail()) return null

        if(this.localFile.exists()) {
            val bitmapOptions = BitmapFactory.Options().apply {
                // 표시될 사이즈에 적합한 inSampleSize를 구해서 사용한다.
                inSampleSize = ZFunc.CalculateInSampleSize(width, height, this@ZResImageLocalFile.realImageWidth(), this@ZResImageLocalFile.realImageHeight(), this@ZResImageLocalFile.pool.bitmapPool.storage.maxImageMemSize)
                inJustDecodeBounds = false
            }

            // The decoded bitmap is the file's size reduced by the sample size, not the requested
            // size; decodeFile returns null for an undecodable file.
            return BitmapFactory.decodeFile(this.localFilePath, bitmapOptions)
        } else {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
    }

    override fun prepareMe(): Boolean {
        if (this@ZResImageLocalFile.localFile.exists()) {
            this@ZResImageLocalFile.readSize()
            return true
        } else {
            return false
        }
    }

    private fun readSize() {
        val imageSize = checkSize(this@ZResImageLocalFile.localFile)
        this@ZResImageLocalFile.RealImageWidth = imageSize[0].toFloat()
        this@ZResImageLocalFile.RealImageHeight = imageSize[1].toFloat()
    }

    override fun readyToPrepare(now: Long): Boolean = true
}
