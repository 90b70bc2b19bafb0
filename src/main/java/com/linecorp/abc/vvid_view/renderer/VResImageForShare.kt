/*
 * Abstract image resource that renders itself through makeBitmap and can save the result as a JPEG
 * in the shared images MediaStore. saveImageToMediaStore starts an AsyncTask whose background step
 * makes the bitmap, inserts an entry, writes the JPEG and asks the media scanner to index the
 * file. The resulting Uri, or null, is then handed to the callback on the main thread. On Android
 * Q and later the entry is marked pending while it is written and released afterwards.
 */
package com.linecorp.abc.vvid_view.renderer

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.MediaStore
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

abstract class VResImageForShare(pool: ZResourcePool, key: String): ZResImage(pool, key) {

    /**
     * Saving runs on a background task and action runs on the main thread. A null Uri is
     * passed to action when saving fails.
     */
    fun saveImageToMediaStore(width: Int, height: Int, action: (Uri?) -> Unit) {
        SaveImageTask(width, height, action).execute()
    }

    /**
     * Returns null when makeBitmap or the insert yields nothing. Write errors are printed,
     * the inserted entry is deleted and null is returned.
     */
    private fun _saveImageToMediaStore(width: Int, height: Int): Uri? {
        makeBitmap(width.toFloat(), height.toFloat())?.let {
            return ContentValues().run {
                // The name embeds the synced clock in milliseconds, e.g. vvid_share_1234.jpg, so
                // saves made in different milliseconds get distinct names.
                put(MediaStore.MediaColumns.DISPLAY_NAME, "vvid_share_${ZSyncTime.currentTimeMillis()}" + ".jpg")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // While IS_PENDING is 1, other apps do not see the entry until the write
                    // completes.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                val resolver = pool.context.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this)
                uri?.let { insertedUri ->
                    var fos: OutputStream? = null
                    try {
                        // use closes the descriptor when the block ends; quality 100 is the
                        // highest JPEG quality.
                        resolver.openFileDescriptor(insertedUri, "w", null)?.use { pfd ->
                            fos = FileOutputStream(pfd.fileDescriptor)
                            it.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        resolver.delete(insertedUri, null, null)
                        return null
                    } finally {
                        // The stream is closed apart from the descriptor, and any close error is
                        // only printed.
                        fos?.apply {
                            try {
                                close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The same ContentValues is cleared and reused, so only IS_PENDING=0 is sent,
                    // making the finished entry visible; the Audio constant names the same
                    // is_pending column.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Done making entry
                        clear()
                        put(MediaStore.Audio.Media.IS_PENDING, 0)
                        resolver.update(insertedUri, this, null, null)
                    }

                    // Looks up the file path ("_data" column) of the stored entry
                    fun getFilePath(contentUri: Uri): String? {
                        var filePath: String? = null
                        val cursor = pool.context.contentResolver
                                .query(contentUri, null, null, null, null)
                        cursor?.run {
                            moveToFirst()
                            val index = getColumnIndex("_data")
                            filePath = getString(index)
                            close()
                        }
                        return filePath
                    }

                    // The looked-up path is handed to the media scanner so the saved file gets
                    // indexed.
                    val file = File(getFilePath(insertedUri))
                    // The completion listener is empty, so the scan result is not waited for.
                    MediaScannerConnection.scanFile(pool.context, arrayOf(file.absolutePath), null,
                            object : MediaScannerConnection.OnScanCompletedListener {
                                override fun onScanCompleted(path: String?, uri: Uri?) {
                                }
                            })
                }
                // A write failure has already returned null in the catch, so reaching here yields
                // the inserted Uri, or null if the insert failed.
                return uri
            }
        }
        return null
    }

    @Suppress("DEPRECATION")
    private inner class SaveImageTask(val saveWidth: Int, val saveHeight: Int, private val action: (Uri?) -> Unit):
            AsyncTask<Void, Void, Uri?>()
    {
        private var mIsFinished = false
        val isFinished: Boolean get() = mIsFinished

        /**
         * Runs on a worker thread, so makeBitmap and every resolver call happen off the main
         * thread.
         */
        override fun doInBackground(vararg params: Void?): Uri? {
            return _saveImageToMediaStore(saveWidth, saveHeight)
        }

        /**
         * Runs on the main thread after doInBackground and passes its Uri to action.
         */
        override fun onPostExecute(result: Uri?) {
            super.onPostExecute(result)
            action(result)
        }
    }
}
