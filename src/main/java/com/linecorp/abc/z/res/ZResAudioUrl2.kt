/*
 * Audio resource backed by a URL and kept as a file named by key in the pool's image cache
 * directory; preparing downloads it synchronously unless that file is already there.
 */
package com.linecorp.abc.z.res

import com.linecorp.abc.z.downloader.ZDownloader
import java.io.File

class ZResAudioUrl2(
    pool : ZResourcePool, key:String, private val url:String
) : ZResAudio(pool, key){

    private val localCacheFile = File(pool.cacheDirForImage, key)

    private var width = 0f
    private var height = 0f

    override val realWidth: Float
        get() = width

    override val realHeight: Float
        get() = height

    fun getFile() = file
    /**
     * Null until the cached file exists, that is, until a download into it has succeeded.
     */
    @get:JvmName("fileValue") val file:File?
        get(){
            if(localCacheFile.exists()){
                return localCacheFile
            }
            return null

        }

    override fun prepareMe(): Boolean {
        if(localCacheFile.exists()){
            return true
        }
        return pool.downloadSync(url, localCacheFile) == ZDownloader.DownloadResultType.Success
    }
}
