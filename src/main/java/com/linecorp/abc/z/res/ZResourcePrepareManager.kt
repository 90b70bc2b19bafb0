/*
 * Schedules resource preparation. add either starts a just-in-time resource that is ready right
 * away, or queues it and calls request on the ZDiscreteRunner built around procPrepare. Each
 * procPrepare pass drops finished jobs, moves at most one failure whose retry time has passed back
 * into the queue, and starts at most one queued resource while fewer than POOL_SIZE tracked jobs
 * exist. runPrepare runs prepare on the IO dispatcher, then on Main it records failures for a
 * retry ten seconds later and asks the pool to apply resources.
 */
package com.linecorp.abc.z.res

import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZDiscreteRunner
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZResourcePrepareManager {
    val resPool: ZResourcePool
    private val inProgressPool = PrepareList()
    internal val failPool = ArrayList<FailResource>()
    /**
     * retryTime is an absolute time in milliseconds, compared with procPrepare's currentTime.
     */
    inner class FailResource(val res: ZResource, val retryTime: Long) {}
    val loop: ZDiscreteRunner
    /**
     * Jobs started directly from add are not placed in currentJobPool, so they don't count toward
     * this cap.
     */
    private val POOL_SIZE = 10;
    private var currentJobPool = ArrayList<Job>()

    constructor(resPool: ZResourcePool) {
        this.resPool = resPool
        this.loop = ZDiscreteRunner({
            this.procPrepare(it)
        });

        this.resPool.addRunner(this.loop)
    }

    fun add(res: ZResource) {
        val currentEpochTime = ZSyncTime.currentTimeMillis()
        if(res.isJustInTimeResource() && res.readyToPrepare(currentEpochTime)) {
            // This path skips the queue and the job cap.
            this.runPrepare(res)
        } else {
            this.inProgressPool.add(res);
            this.loop.request();
        }
    }

    private fun procPrepare(currentTime: Long) {
        val currentJobPoolSize = this.currentJobPool.size;
        // Iterating backwards keeps removeAt from shifting indices that haven't been visited yet.
        for(i in currentJobPoolSize-1 downTo 0) {
            if(this.currentJobPool[i].isCompleted || this.currentJobPool[i].isCancelled) {
                this.currentJobPool.removeAt(i);
            }
        }

        if(this.failPool.size > 0) {
            for(item in this.failPool) {
                if(item.retryTime < currentTime) {
                    this.failPool.remove(item);
                    this.inProgressPool.add(item.res)
                    break;
                }
            }
            // Requesting again keeps the loop polling while failures are still waiting for their
            // retry time.
            this.loop.request();
        }

        if(this.inProgressPool.size() > 0) {
            if(this.currentJobPool.size < POOL_SIZE) {
                // pop returns null when no queued resource is readyToPrepare; the queue is left as
                // it is and the request below polls again.
                val item = this.inProgressPool.pop(currentTime);
                if(item != null) {
                    val job = runPrepare(item)
                    this.currentJobPool.add(job);
                }
            }
            this.loop.request();
        }
    }

    inner class PrepareList {
        private val arr = ArrayList<ZResource>()
        fun add(res: ZResource) {
            this.arr.add(res)
        }

        fun size(): Int { return this.arr.size }

        // Takes the ready resource with the earliest prepare request time
        fun pop(now: Long): ZResource? {
            // Example with now at 1,000: the bound starts at 10,001,000, and a ready item
            // requested at 500 wins over one requested at 800.
            var minVal = now + (10 * 1000 * 1000);
            var rv: ZResource? = null;
            val me = this;
            for (i in 0 until me.arr.size) {
                val item = me.arr[i];
                if(item.readyToPrepare(now)) {
                    val itemTime = item.prepareRequestTime();
                    if (itemTime < minVal) {
                        rv = item;
                        minVal = itemTime;
                    }
                }
            }
            if (rv != null) {
                me.arr.remove(rv);
            }
            return rv;
        }
    }
    
    private fun runPrepare(res: ZResource): Job {
        // The body runs on Main, so failPool and loop are only touched there, while prepareMe does
        // its blocking work on IO.
        val job = GlobalScope.launch(Dispatchers.Main) {
            val rv = withContext(Dispatchers.IO) {
                res.prepare(ZSyncTime.currentTimeMillis())
            }
            if(rv == false) {
                //prepareFailHandling
                this@ZResourcePrepareManager.failPool.add(FailResource(res, ZSyncTime.currentTimeMillis() + (1000 * 10)));
            }
            this@ZResourcePrepareManager.loop.request();
            this@ZResourcePrepareManager.resPool.resourceApply("VResourcePrepareManager_prepare");
        }
        return job;
    }
}
