/*
 * Lazily builds one shared SimpleCache in a "media" folder under the app cache directory, evicting
 * least recently used data beyond the size limit; later calls return that same cache whatever
 * context is passed.
 */
package com.linecorp.abc.vvid_view.video

import android.content.Context

import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File

object VideoCache {
    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes, which is 100 MiB.
     */
    private const val maxCacheSize = (1024 * 1024 * 100).toLong()
    private var sDownloadCache: SimpleCache? = null

    /**
     * Returns the shared download cache, creating it on first use
     */
    fun getInstance(context: Context): SimpleCache {

        // The evictor is used only when the cache is created on the first call.
        val evictor = LeastRecentlyUsedCacheEvictor(maxCacheSize)
        if(sDownloadCache == null) {
            sDownloadCache =
                SimpleCache(File(
                    context.cacheDir,
                    "media"
                ), evictor,
                    ExoDatabaseProvider(context)
                )
        }

        return sDownloadCache as SimpleCache
    }
}
