/*
 * Downloads a URL over HTTP into a local file on the calling thread. If the server answers 302, it
 * follows the Location header by calling itself again. The body is first copied into a temp file
 * next to the target, and that file is renamed onto the target only after the copy completes. Any
 * IOException, including one rethrown by downloadCore, is caught in download and reported as
 * ErrorUnknown.
 */
package com.linecorp.abc.z.downloader

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZLooper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ZDownloader(looper: ZLooper) {

    enum class DownloadResultType {
        Success, ErrorNetwork, ErrorFile, ErrorUnknown
    }

    fun requestSync(fromUrl: String, toFile: File): DownloadResultType {
        return download(fromUrl, toFile)
    }

    private fun download(url: String, cacheFile: File): DownloadResultType {
        var result = DownloadResultType.Success
        try {
            // Wrapped for Firebase Performance monitoring; connect and read timeouts are 3000 ms
            // each.
            val conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            // Only 302 is followed here; every other status code goes to downloadCore.
            if (conn.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                val moveUrl = conn.getHeaderField("Location")
                conn.disconnect()
                result = download(moveUrl, cacheFile)
            } else {
                downloadCore(conn, cacheFile)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = DownloadResultType.ErrorUnknown
        }
        return result
    }

    private fun downloadCore(conn: HttpURLConnection, cacheFile: File) {
        // Pick a temporary file name that is not in use yet
        val now = ZSyncTime.currentTimeMillis()
        var i = 0L
        // Example: with now = 1000 and files _tmp_1000 and _tmp_1001 already present, the loop
        // settles on _tmp_1002.
        var tmpFile = File(cacheFile.absolutePath + "_tmp_${now + i}")
        while (tmpFile.exists()) {
            tmpFile = File(cacheFile.absolutePath + "_tmp_${now + ++i}")
        }
        try {
            conn.inputStream.use { ins ->
                FileOutputStream(tmpFile).use { fos -> ins.copyTo(fos) }
            }
        } catch (e: IOException) {
            // The partial temp file is removed, and the rethrown exception becomes ErrorUnknown in
            // download.
            tmpFile.delete()
            throw e
        } finally {
            conn.disconnect()
        }

        tmpFile.renameTo(cacheFile.absoluteFile)
    }
}
