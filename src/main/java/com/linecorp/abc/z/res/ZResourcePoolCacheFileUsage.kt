/*
 * Tracks the files in a cache directory and deletes older ones so their total size stays under a
 * byte limit. use moves a non-empty file to the end of mPool, marking it newest, and records its
 * use time. It then walks mPool from newest to oldest, adding up sizes and deleting each file that
 * would make the total reach the limit.
 */
package com.linecorp.abc.z.res

import android.content.Context
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZLooper
import com.linecorp.abc.z.types.ZSafeArray
import java.io.File
import java.util.HashMap

class ZResourcePoolCacheFileUsage {
    private val mPool: ZSafeArray<File>
    
    private val mUseTime =  HashMap<File, Long>()
    
    val context: Context
    private val cacheDir: File
    private val usageLimit: Long
    private val MaxUsages: Long

    constructor (context: Context, looper: ZLooper, cacheDir: File, usageLimit: Long) {
        this.context = context
        this.cacheDir = cacheDir
        this.usageLimit = usageLimit
        this.mPool = ZSafeArray<File>(looper)
        
        cacheDir.mkdirs()
        val files = cacheDir.listFiles()
        // Existing files are registered in listing order, so the file listed last is treated as
        // the most recent.
        for (f in files) {
            this.use(f)
        }
        this.MaxUsages = this.usageLimit
    }
    internal fun use(file: File) {
        // Missing or empty files are not recorded, but the eviction pass below still runs.
        if((file.exists() == false) || file.length() <= 0) {
        } else {
            mUseTime[file] = ZSyncTime.currentTimeMillis()
            // Removing and then adding moves an already tracked file to the end, the newest
            // position.
            this.mPool.action {
                it.remove(file)
            }
            this.mPool.action {
                it.add(file)
            }
        }
        
        // Keep the newest files up to the usage limit and delete the rest
        this.mPool.action {
            var sum = 0L
            for(it_entry in it.indices.reversed()) {
                val file = it[it_entry]
                val fileSize = file.length()
                val next_sum = sum + fileSize
                // Example with a limit of 100 and files of 60, 30 and 20 bytes from newest to
                // oldest: the sum goes 60, then 90, and the 20-byte file would make it 110, so it
                // is deleted. A file that brings the sum exactly to the limit is also deleted,
                // while smaller, older files can still fit.
                if(next_sum < this.MaxUsages) {
                    sum = next_sum
                }else{
                    file.delete()
                    this.mUseTime.remove(file)
                }
            }
        }
    }
}
