/*
 * Keeps one ZBitmaps per ZResImage and schedules bitmap creation under a memory budget scaled from
 * the screen area. Every draw, shader, palette and readiness query goes through _get, which
 * creates the entry on first use. VBitmaps passed to add wait in WaitingList until the runner
 * loop's process starts a job for them; at most POOL_SIZE jobs run at once. A job's estimated size
 * is counted when it starts and swapped for the real size when it ends. trim evicts entries from
 * useQueue, least recently used first, and skips any still waiting or being built.
 */
package com.linecorp.abc.z.res.bitmap

import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZDiscreteRunner
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResImageUrl
import com.linecorp.abc.z.res.bitmap.ZBitmaps.VBitmap
import com.linecorp.abc.z.res.bitmap.gif.ZGifRenderingPool

import java.util.Collections
import java.util.Hashtable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 각 이미지와 bitmap 정보를 저장하고 있는다.
class ZBitmapPoolStorage(val bmpPool : ZBitmapPool, val screenWidth:Int, val screenHeight:Int){

    // Screen별 Memory Size 설정을 위해
    private var screenCountYoYo = bmpPool.resourcePool.prop.screenCountYoYo
    /**
     * Capacity is the screen area times one of these two counts: diet switches to screenCountDiet
     * and yoyo switches back to screenCountYoYo.
     */
    private var screenCountDiet = bmpPool.resourcePool.prop.screenCountDiet

    // -- Screen 크기를 감안한 Memory 사용 크기
    private var Capacity : Long = (screenWidth * screenHeight * screenCountYoYo).toLong()
    /**
     * Sum of memSize for live bitmaps plus maybeSize for jobs still running; deleteABitmap and
     * process keep it in step.
     */
    private var mUseSize    = 0L

    // -- Gif Rendering Pool
    private val GifPool = ZGifRenderingPool()

    // -- bitmap 재활용을 위한 queue
    private val useQueue = arrayListOf<VBitmap>()
    // Filled from the IO thread where making a bitmap fails, emptied by trim on the main thread.
    private val willDeleteBitmapByFailToMakeBitmap = Collections.synchronizedList(arrayListOf<VBitmap>())
    /**
     * One screen's pixel count, e.g. 1080 x 1920 gives 2,073,600.
     */
    val maxImageMemSize = screenWidth*screenHeight

    fun diet()
    {
        Capacity = (screenWidth * screenHeight * screenCountDiet).toLong()
        // Trims at once because a smaller capacity may already be exceeded; yoyo only raises the
        // limit, so it does not trim.
        trim()
    }

    fun yoyo()
    {
        Capacity = (screenWidth * screenHeight * screenCountYoYo).toLong()
    }

    fun useABitmap(vbmp: VBitmap)
    {
        // Removing before adding keeps each bitmap in the queue once and moves it to the end, so
        // the front is always the least recently used one; trim relies on this order.
        useQueue.remove(vbmp)
        useQueue.add(vbmp)
    }

    // 꽉 찼는가
    private fun isFull():Boolean{
        // Each fullness check also trims the GIF pool and counts the size it returns against the
        // same capacity.
        val gifSize = GifPool.trim()
        return mUseSize + gifSize > Capacity;
    }

    // 아직 만들기를 기다리거나 만드는 중인 bitmap
    private fun isPending(vbmp: VBitmap): Boolean =
        waitings.contains(vbmp) || currentJobPool.any { it.zBmp === vbmp }

    private fun deleteABitmap(vbmp: VBitmap)
    {
        // The size is subtracted before delete so memSize is read from the bitmap while it still
        // exists.
        mUseSize-=vbmp.memSize()
        vbmp.delete()
    }

    // bitmap을 만들건데, 메모리가 꽉찼음
    fun addWillDeleteBitmapByFailToMakeBitmap(vbmp: VBitmap)
    {
        willDeleteBitmapByFailToMakeBitmap.add(vbmp)
    }

    // 트림
    fun trim()
    {
        // trash 청소
        var size = willDeleteBitmapByFailToMakeBitmap.size
        // The size is read once, so items added from another thread during the loop wait for the
        // next trim.
        for(cnt in 0 until size)
        {
            var vbmp = willDeleteBitmapByFailToMakeBitmap.removeAt(0)
            deleteABitmap(vbmp)
        }

        // 꽉 찼으면 지운다.
        while(isFull()) {
            // Pending bitmaps are skipped because the job still has their estimated size counted.
            // If only pending ones remain, the loop breaks instead of spinning.
            val idx = useQueue.indexOfFirst { !isPending(it) }
            if (idx >= 0) {
                val vbmp = useQueue.removeAt(idx)
                deleteABitmap(vbmp)
            } else {
                // 더 지울 것이 없다.
                break
            }
        }

        // 일정 시간이 지난 녀석들은 사용불가의 상태를 가진다.
        val tooLongTime = ZSyncTime.currentTimeMillis() - bmpPool.resourcePool.prop.bitmapRuntimeTrimDelay
        // Scans from the front and stops at the first entry that is not stale. Example: with a
        // delay of 5000 and a current time of 100000, entries with useTime below 95000 are
        // deleted. Pending entries are stepped over, and removing an entry leaves i pointing at
        // the next one.
        var i = 0
        while(i < useQueue.size && useQueue[i].useTime < tooLongTime)
        {
            if (isPending(useQueue[i])) { i++; continue }
            val vbmp = useQueue.removeAt(i)
            deleteABitmap(vbmp)
        }
    }

    // Recycle
    // Gif Pool Recylce Todo
    internal fun recycle()
    {
        for(one in Storage.values) {
            one.recycle()
        }
    }

    // for Key
    // ZResImage를 key로 ZBitmaps를 저장한다.
    private val Storage = Hashtable<ZResImage, ZBitmaps>()
    /**
     * Every query that misses creates and stores a new ZBitmaps; nothing here removes entries from
     * Storage.
     */
    private fun _get(image: ZResImage) : ZBitmaps
    {
        val _tmp = Storage[image]
        if(_tmp != null) return _tmp

        return _put(image)
    }

    private fun _put(image: ZResImage) : ZBitmaps
    {
        val vBitmaps = ZBitmaps(this, image)
        Storage[image] = vBitmaps
        return vBitmaps
    }

    // -- Shader
    fun getBitmapShader(image: ZResImage, atRect: RectF): BitmapShader?{
        return _get(image).getBitmapShader(atRect)
    }

    // -- Scale
    fun getBitmapShaderScales(image: ZResImage, atRect: RectF): FloatArray? {
        return _get(image).getBitmapShaderScales(atRect)
    }

    fun draw(canvas: Canvas, now : Long, image: ZResImage, atRect:RectF, alphaRate : Float) = _get(image).draw(canvas, now, atRect, alphaRate)
    // -- Paint로 뵈는 draw
    fun draw(canvas: Canvas, now : Long, image: ZResImage, atRect:RectF, paint: Paint) = _get(image).draw(canvas, now, atRect, paint)
    fun draw(canvas: Canvas, now : Long, image: ZResImage, fromRect : Rect, atRect:RectF, alphaRate : Float) = _get(image).draw(canvas, now, fromRect, atRect, alphaRate);
    fun drawGifAnimation(image: ZResImageUrl, canvas: Canvas, now: Long, clipPath: Path, scaleX: Float, scaleY: Float, alphaRate: Float)= GifPool.drawAnimation(image, canvas,now, clipPath, scaleX, scaleY, alphaRate)


    // -- Palette
    fun getPalette(image: ZResImage, width: Float, height: Float) : ZBitmapPalette?
    {
        return _get(image).getPalette(width, height)
    }

    fun readyToDraw(image: ZResImage, width:Float, height:Float): Boolean{
        return _get(image).readyToDraw(width, height)
    }


    //---------------------------
    // Loop Over Version
    //---------------------------
    internal val loop : ZDiscreteRunner = ZDiscreteRunner { process(it) }
    init {
        // Registers the loop with the resource pool, so process runs on each tick of that runner.
        bmpPool.resourcePool.addRunner(loop)
    }

    private val waitings = WaitingList()
    private val POOL_SIZE = 10
    private var currentJobPool = ArrayList<BmpJob>()


    internal fun add(vbmp: VBitmap){
        // queue에 넣는다.
        waitings.add(vbmp)
        // loop 동작
        loop.request()
    }

    private fun process(now : Long)
    {

        // Walks backwards so removeAt does not skip entries. Example: maybeSize 4000 and memSize
        // 3600 lowers mUseSize by 400.
        for(i in currentJobPool.size-1 downTo 0)
        {
            val job = currentJobPool[i]
            if(job.job.isCompleted || job.job.isCancelled )
            {
                currentJobPool.removeAt(i)
                // job의 size 반영
                mUseSize = (mUseSize - job.zBmp.maybeSize) + job.zBmp.memSize();
            }
        }

        // 복수 실행가능, 용량 유한
        if(currentJobPool.size < POOL_SIZE ) {
            // At most one job starts per call, and only while the budget is not exceeded.
            if(!isFull()) {
                val bitmap = waitings.pop(now)
                if (bitmap != null) {
                    // 동작가능 : 실행
                    var job = runMakeBitmap(bitmap)
                    currentJobPool.add(job)

                    // job을 만드는 조건에서 size를 바로 더해야 한다.
                    mUseSize += bitmap.maybeSize
                }
            }
            // Keeps polling while there is a free slot. When all slots are busy, the finishing
            // job's own loop.request restarts the loop.
            loop.request()
        }
    }


    private fun runMakeBitmap(zBmp:VBitmap) : BmpJob
    {
        // The coroutine starts on Main, builds the bitmap on the IO dispatcher, then returns to
        // Main for resourceApply and the next request.
        val job = GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                zBmp.makeBitmap()
            }
            bmpPool.resourcePool.resourceApply("VBitmapPoolStorage_makeBitmap")

            // 다 만들었으면, 다음 Queue도 실행
            loop.request()
        }

        return BmpJob(job, zBmp);
    }


    inner class WaitingList {
        // 실행요구 array
        private val arr = arrayListOf<VBitmap>()

        fun add(vbmp: VBitmap){
            arr.add(vbmp)
        }

        fun size() : Int{
            return arr.size
        }

        fun contains(vbmp: VBitmap) : Boolean{
            return arr.contains(vbmp)
        }

        fun pop(now : Long) : VBitmap?{

            // Upper bound of now plus 10,000,000; an entry whose useTime is beyond it is never
            // picked. The strict comparison keeps the first entry on ties.
            var pickTime = now + 10*1000*1000
            var pick : VBitmap? = null
            for(i in 0 until arr.size){
                val one = arr[i]

                // 준비되어 있는 image?
                val isPrepared = one.resImage.isPrepared(now)
                // Images that are not ready stay in the list for a later pop.
                if(!isPrepared) continue

                // 사용 시간이 가장 이른 것을 고른다
                val dt = one.useTime

                if(dt < pickTime)
                {
                    pick = one
                    pickTime = dt
                }
            }

            if(pick != null)
            {
                arr.remove(pick)
            }
            return pick
        }
    }

    /**
     * Pairs the coroutine with its bitmap, so process can settle the size and isPending can find
     * the bitmap.
     */
    inner class BmpJob(val job : Job, val zBmp : VBitmap)

}
