/*
 * Prepares by opening the asset's file descriptor and giving its offset and length to a
 * MediaMetadataRetriever. The width and height strings are parsed into fields, and
 * ZResVideo.readyToDraw checks that those fields are positive.
 */
package com.linecorp.abc.z.res

import android.media.MediaMetadataRetriever

/**
 * A video in the app's assets. Preparation reads its width and height from the asset's metadata.
 */
class ZResVideoAsset(pool: ZResourcePool, key: String, val assetPath: String) : ZResVideo(pool, key) {
    private var Width = 0f
    private var Height = 0f

    override fun getRealWidth() = Width
    override fun getRealHeight() = Height

    override fun prepareMe(): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
            pool.context.assets.openFd(assetPath).use { retriever.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            // Missing metadata makes !! throw, which the catch turns into false.
            Width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
            Height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // The retriever is released on both success and failure.
            retriever.release()
        }
        return true
    }
}
