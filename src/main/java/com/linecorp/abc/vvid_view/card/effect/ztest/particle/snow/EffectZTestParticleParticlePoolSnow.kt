/*
 * Spawns falling snowflakes over a card and hands them to a particle pool that moves, draws and
 * drops them. The flake images are built once at construction. Each rendering call draws the pool,
 * then adds at most one new flake once more than 150 ms have passed since the last one. Each
 * AParticleSnow keeps its own position, scale and sideways drift. The pool calls touch to move a
 * flake, draw to paint it, and isCompleted to remove it once it has fallen below cardHeight.
 */
package com.linecorp.abc.vvid_view.card.effect.ztest.particle.snow

import android.graphics.Canvas
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool
import kotlin.math.abs

class EffectZTestParticleParticlePoolSnow(
    val host:ZHost,
    val liveHost: ZComponent,
    val cardWidth:Float,
    val cardHeight:Float){
    private val pool = ZParticlePool(host, liveHost)
    private val snows = ArrayList<ZEntityImage2>()
    private var lastAddedTime:Long = ZSyncTime.currentTimeMillis()
    /**
     * Builds one blurred oval image per entry of list, each cardWidth * 0.05 on both sides, so a
     * card 400 wide gets 20-pixel flakes.
     */
    init {
        val list = intArrayOf(
            -0x1,
            -0x10102,
            -0x20203,
            -0x30304,
            -0x40405,
            -0x50506,
            -0x60607,
            -0x70708,
            -0x80809,
            -0x9090a)
        val _size = cardWidth * 0.05f
        for (i in list.indices){
            snows.add(ZEntityImage2(host,
                host.resourcePool.getOutBlurImage(host.resourcePool.getOvalShapeImage(_size, _size, list[i]), 1f, 10),
                _size, _size))
        }
    }
    fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float){
        pool.rendering(canvas, now, computedAlphaRate)
        // host.applyUIChanged is called on every frame in which the pool still holds particles;
        // the string argument is passed as it stands.
        if(pool.size() > 0){
            host.applyUIChanged("dskafjlaskj")
        }
        // Spawn throttle: with now 1000 and lastAddedTime 840 the gap is 160 > 150, so one flake
        // is added and lastAddedTime becomes 1000.
        if(now - lastAddedTime > 150){
            lastAddedTime = now
            addSnow()
        }
    }
    private fun addSnow(){
        // Picks one of the prebuilt images by random index and a random start x anywhere across
        // the card width.
        val s = snows[ZFunc.MAKE_RANDOM_INT(0, snows.size-1)]
        val _x = ZFunc.MAKE_RANDOM_FLOAT(0f, cardWidth)
        val windowAir = AParticleSnow(
            s,
            _x)
        pool.add(windowAir)
    }

    /**
     * A flake starts one image height above the top edge at fromX. Each touch it falls by vy,
     * which is 3 to 8 percent of the image height, and it is drawn at a random scale between 1 and
     * 2.
     */
    inner class AParticleSnow (val snow:ZEntityImage2, fromX:Float): ZParticle(){
        private var mX:Float; private var mY:Float
        private val mScale:Float = ZFunc.MAKE_RANDOM_FLOAT(1f, 2f)
        /**
         * Random sideways speed centred on zero: for snow.size 20 it is (0..20 - 10) * 0.1, so
         * between -1 and 1.
         */
        private fun makeVX():Float{
            return (ZFunc.MAKE_RANDOM_FLOAT(0f, snow.size)-snow.size/2.0f) * 0.1f
        }
        private var vx:Float; private var vxGo:Float; private val vy:Float
        init {
            mX = fromX; mY = -snow.height().toFloat()
            vx = makeVX(); vxGo = makeVX(); vy = snow.height() * ZFunc.MAKE_RANDOM_FLOAT(0.03f, 0.08f)
        }
        override fun isCompleted(now: Long): Boolean {
            return mY > cardHeight
        }

        override fun touch(now: Long) {
            mX += vx
            mY += vy
            // vx closes 1 percent of its gap to vxGo on each touch, and a new target is drawn once
            // the gap drops below 0.01, giving a slowly wandering drift.
            val dist = vxGo - vx
            vx += dist/100.0f
            if(abs(dist)<0.01f){
                vxGo = makeVX()
            }
        }

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            // save and restore keep this flake's translate and scale from leaking into later draws
            // on the same canvas.
            canvas.save()
            canvas.translate(mX, mY)
            canvas.scale(mScale, mScale)
            snow.draw(canvas, now, 0L, alphaRate, 0f, 0f)
            canvas.restore()
        }

    }
}
