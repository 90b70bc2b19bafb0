/*
 * Plays a collection's entry animation. A dark background fades in, then a hexagon group scales up
 * from nothing with a flare, while a background image zooms and fades. The hexagon's inner pane
 * fades in, the group slides up to the top, and its frame layers fade away before finishAction is
 * called. The constructor sets the layers almost transparent, schedules the dark fade and calls
 * start(). start() re-polls through the host until the hexagon is sized and ready, and only then
 * runs startCore and motionApply. Every later step in motionApply is a host.waitAndRun delay
 * counted from that call, and a loading indicator is drawn until it begins.
 */
package com.linecorp.abc.vvid_view.anim.collection.enter

import android.graphics.Canvas

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.anim.comps.CollectionHexagonFlare
import com.linecorp.abc.vvid_view.anim.gacha.VSoundPool
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.renderer.VResImageHexagon2
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZEntityPath
import com.linecorp.abc.z.ZEntityShapeRect
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.spec.ZUnit

class VAnimEnterCollection
    constructor(val viewHost: ViewHost,
                width: Float ,
                height: Float ,
                val collectionData: VMDataCollection,
                val enDarkAfter: () -> Unit ,
                val finishAction: (component: VAnimEnterCollection) -> Unit
    ) : ZComponent(viewHost, width, height) {


    // Secondary background colour, used both for the full-size bgBlack rectangle and as the solid
    // end of the hexagon's two gradients.
    private val gradColor = collectionData.backgroundSecondary



    val frameHeight: Float = size(334.0f)
    val imageHeight: Float = size(310.0f)
    val blackHeight: Float = size(310.0f)

    // Equal to the component width; both gradient images are boxSize wide and boxSize + 1 tall.
    val boxSize = width
    
    val hexagon: Hexagon
    val bgBlack: ZCompEntity
    // Read by bgImage's renderingOver on every frame; it starts at 1 and motionApply tweens it to
    // 1.2.
    val bgImageScale : ZUnit = ZUnit(1f)
    val bgImage : ZCompEntity


    init {


        hexagon = Hexagon()
        bgBlack = ZCompEntity(host, ZEntityShapeRect(host, width, height, gradColor))


        // The background image is clipped to width by height around its centre, and its drawing is
        // scaled about its own centre by bgImageScale.
        bgImage= object:ZCompEntity(host, ZEntityImage(host, host.resourcePool.getRectClipImage( host.resourcePool.getUrlImage(collectionData.backgroundImageUrl()),width, height, ZConst.AlignHorizontal.Center,ZConst.AlignVertical.Center ), width, height)){


            override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
                // save/restore keeps the zoom from affecting anything drawn after this entity.
                canvas.save()
                val scale = bgImageScale.value()
                canvas.scale(scale, scale, width/2f, height/2f)
                super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                canvas.restore()
            }

        }

        addChild(bgBlack)
        addChild(bgImage)
        addChild(hexagon)
        // The layers start at a near-zero alpha, and the animateAlphaRate calls below raise them
        // later.
        bgBlack.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.0001f)
        bgImage.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.0001f)

        hexagon.tweenerPane.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.0001f)
        hexagon.frameGlass.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.0001f)
        hexagon.gradFull.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.0001f)
        // The fade is deferred through the host, and the zero-delay ZMotionWaitAndRun calls
        // enDarkAfter only once the 500-long fade to full alpha has finished.
        host.waitAndRun {
            bgBlack.animateAlphaRate(1.0f, 500, ZEasingComputer.getCubicBezierEase(),  ZMotionWaitAndRun(host, 0){
                enDarkAfter()
            })
        }
        // The sound pool is prepared before start(), which may reach startCore at once and play
        // the intro sound.
        VSoundPool.prepare(host.context)
        start()
    }

    // Stays true until motionApply clears it; renderingCore draws the loading indicator while it
    // is set.
    private var isLoadingVisible = true
    // Taken at construction so the indicator's fade-in is timed from when this component was
    // created.
    private val loadingStartTime = ZSyncTime.currentTimeMillis()

    // Reschedules itself through host.waitAndRun until the hexagon has a positive height and its
    // readyToDraw holds. There is no retry limit.
    fun start(){
        if(hexagon.height()>0 && hexagon.readyToDraw()) {
            startCore()
        }else{
            host.waitAndRun { start() }
        }
    }

    private var mScrollScale: Float = 1f
    // The scale is h / height + 1, so with height 1000 and h 200 it becomes 1.2, and h = 0 gives
    // no scaling.
    fun setScrollMoreHeight(h: Float){
        mScrollScale = h/ height() + 1f

    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        canvas.save()
        // The pivot is the horizontal centre of the bottom edge, so content grows up and sideways
        // while the bottom stays fixed.
        canvas.scale(mScrollScale, mScrollScale, width()/2f, height())
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        canvas.restore()

        // The indicator is drawn after restore, so it is centred on the component and ignores the
        // scroll scale.
        if (isLoadingVisible) {
            viewHost.defaultLoadingRenderer.drawCenterAtFadeIn(canvas, loadingStartTime, now, computedAlphaRate, width() / 2f, height() / 2f)
        }
    }

    private fun startCore(){
        VSoundPool.play(VSoundPool.SoundID.Collection_Intro)
        // Centres the hexagon horizontally, for example (1080 - 300) / 2 = 390, and places it
        // size(180) from the top.
        hexagon.makeSetter(ZComponent.SingleValuePropertyType.X).set((width() - hexagon.width())/2 )
        hexagon.makeSetter(ZComponent.SingleValuePropertyType.Y).set(size(180f) )

        motionApply()
    }

    private fun motionApply(){
        
        // Hexagon start
        isLoadingVisible = false
        // Two chained tweens take the scale from 0 to 0.7 over 100, then from 0.7 to 1 over 900.
        // Since mMotionScale starts at 0, the hexagon is invisible until this runs.
        host.addMotion(
        ZMotionComp.ValueTo(host, 100, ZEasingComputer.MakeCubicBezier(0f, 0f, 0f, 0.42f),
                hexagon.mMotionScale.getter, hexagon.mMotionScale.makeSetter(), 0.7f,
                        ZMotionComp.ValueTo(host, 900, ZEasingComputer.MakeCubicBezier(0.13f, 0.35f, 0.42f, 1.0f),
                                hexagon.mMotionScale.getter, hexagon.mMotionScale.makeSetter(), 1f)
                ))

        // The flare exists only after frameGlass's callback has run initFlare; if it is still
        // null, the ?. skips it.
        waitAndRunWhileAlive(100){
            hexagon.flare?.show()
        }



        // From 170 the background image zooms to 1.2 over 1330, while the next block fades it in
        // over 330.
        host.waitAndRun(170) {
            host.addMotion(ZMotionComp.ValueTo(host, 1330, ZEasingComputer.MakeCubicBezier(0f, 0f, 0.50f, 1.0f),
                    bgImageScale.getter, bgImageScale.makeSetter(), 1.2f))
        }
        host.waitAndRun(170) {
            val duration = 330L
            bgImage.animateAlphaRate(1.0f, duration, ZEasingComputer.MakeCubicBezier(0f, 0f, 0.50f, 1.0f))
        }

        // The image fades out over 330 starting at 500, and gradFull fades in over 530 only after
        // that fade completes, around 830.
        host.waitAndRun(500) {

            bgImage.animateAlphaRate(0.0f, 330, ZEasingComputer.MakeCubicBezier(0f, 0f, 0.50f, 1.0f), ZMotionWaitAndRun(host, 0) {

                hexagon.gradFull.animateAlphaRate(1.0f, 530, ZEasingComputer.MakeCubicBezier(0f, 0f, 0.0f, 1.0f))

            })

        }


        // frameGlass is already near zero from init, so this mostly fades tweenerPane in by 530.
        host.waitAndRun(200) {
            hexagon.frameGlass.animateAlphaRate(0.0001f, 330, ZEasingComputer.MakeCubicBezier(0f, 0f, 0.0f, 1.0f))
            hexagon.tweenerPane.animateAlphaRate(1f, 330, ZEasingComputer.MakeCubicBezier(0f, 0f, 0.0f, 1.0f))
            
        }


        host.waitAndRun(1000) {

            
            // At 1000 the hexagon slides to y 0 while the tweener's tweenRate reaches 1 over the
            // same 400 and curve, so both arrive together.
            hexagon.animateMoveY(0f, 400, ZEasingComputer.MakeCubicBezier(0.4f, 0f, 0.4f, 1f))
            host.addMotion(ZMotionComp.ValueTo(host, 400, ZEasingComputer.MakeCubicBezier(0.4f, 0f, 0.4f, 1f),
                    hexagon.tweener.tweenRate.getter, hexagon.tweener.tweenRate.makeSetter(),
                    1.0f))
            hexagon.flare?.animateAlphaRate(0f, 500, ZEasingComputer.getCubicBezierEase())

        }


        // The frame layers drop out quickly over 100, finishing around 1170, before finishAction
        // runs at 1270.
        host.waitAndRun(1070) {
            hexagon.frameGlass.animateAlphaRate(0f, 100, ZEasingComputer.MakeCubicBezier(0.4f, 0f, 0.4f, 1f))
            hexagon.black.animateAlphaRate(0f, 100, ZEasingComputer.MakeCubicBezier(0.4f, 0f, 0.4f, 1f))
            hexagon.frame.animateAlphaRate(0f, 100, ZEasingComputer.MakeCubicBezier(0.4f, 0f, 0.4f, 1f))


        }

        host.waitAndRun(1270) {
            finishAction(this)
            isLoadingVisible = false
        }
    }

    // A stack layout that centres its children, starting at size 0, and draws them all scaled
    // about its centre by mMotionScale. The flare pane is added later on top by initFlare.
    inner class Hexagon
        constructor(): ZCompLayoutStack(viewHost, 0f, 0f, {

            l->
            l.verticalAlignCenter()
            l.horizontalAlignCenter()
        }) {

        var flare: CollectionHexagonFlare? = null

        // Runs only while flare is null. The flare is 97% of the hexagon width, offset by 1.5% of
        // the width; the vertical offset is scaled by the aspect ratio. For a width of 300 and
        // height of 340, that gives x 4.5 and y 5.1.
        fun initFlare(hexagonWidth: Float, hexagonHeight: Float){
            if(flare == null){
                val t = CollectionHexagonFlare(host, hexagonWidth*0.97f)
                val pane = object: ZComponent(host, hexagonWidth, hexagonHeight){
                    init{
                        val ofs = (1-0.97f)/2f * hexagonWidth
                        t.makeSetter(ZComponent.SingleValuePropertyType.X).set(ofs)
                        t.makeSetter(ZComponent.SingleValuePropertyType.Y).set(hexagonHeight/hexagonWidth * ofs)
                    }
                }
                flare = t
                pane.addChild(t)
                addChild(pane)
            }


        }



        // A round-rect shape in the collection's main colour, clipped to a hexagon and sized to
        // frameHeight.
        val frameEntity = ZEntityImage(host, viewHost.viewResourcePool.getHexagonClipImage(viewHost.viewResourcePool.getRoundRectShapeImage(1f, 1.50f, 0f, true, collectionData.mainColor()) as ZResImage, ZConst.AlignHorizontal.Center,ZConst.AlignVertical.Center), frameHeight, true)


        val frame = ZCompEntity(host, frameEntity)

        // A filled hexagon path in the collection's Sub colour, sized to blackHeight.
        val black = ZCompEntity(host, ZEntityPath(host, blackHeight, true, VColor.fromCollection(collectionData, VColor.CollectionColorType.Sub).value, viewHost.viewResourcePool.getHexagonPath()))

        val tweenerPaneScale: ZUnit = ZUnit(1f)

        // The tweener is sized to the outer component's width and imageHeight and built from the
        // cover image URL.
        val tweener = CollectionHeaderTweener(viewHost, this@VAnimEnterCollection.width(), imageHeight, collectionData.coverImageUrl())

        // The pane copies the tweener's size at init, so the stack layout can centre it.
        val tweenerPane = object : ZComponent(host) {

            init {
                addChild(tweener)
                makeSetter(ZComponent.SingleValuePropertyType.Width).set(tweener.width())
                makeSetter(ZComponent.SingleValuePropertyType.Height).set(tweener.height())
            }

            override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
                canvas!!.save()
                canvas!!.scale(tweenerPaneScale.value(), tweenerPaneScale.value(), width() / 2f, height() / 2f)
                super.renderingCore(canvas,  now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                canvas!!.restore()
            }
        }

        // Once the glow border is alive, its measured size is passed to initFlare, so the flare
        // matches the border.
        val frameGlass = ZCompEntity2(host, ZEntityImage2(host, host.resourcePool.getAssetImage(VResImageHexagon2.assetHexa7BorderGlow), frameHeight, true)) { glass ->
            glass.waitAndRunWhileAlive {
                initFlare(
                    glass.width(),
                    glass.height()
                )
            }
        }

        // A vertical gradient from transparent at the top to solid gradColor at the bottom.
        val gradFull = ZCompEntity(host, ZEntityImage2(host, host.resourcePool.getLinearGradient(0f,0f,0f,1f, intArrayOf( ZColor.AlphaColor(gradColor, 0f), gradColor ), floatArrayOf(0f, 1f)), boxSize, boxSize + 1f))
        // Transparent over the top half, then ramping to solid gradColor at the bottom.
        val gradHalf = ZCompEntity(host, ZEntityImage2(host, host.resourcePool.getLinearGradient(0f,0f,0f,1f, intArrayOf( ZColor.AlphaColor(gradColor, 0f), ZColor.AlphaColor(gradColor, 0f) , gradColor ), floatArrayOf(0f, 0.5f, 1f)), boxSize, boxSize + 1f))


        // Waits, re-polling each time it is alive, until gradFull is more than half visible. It
        // then fades gradHalf in over duration / 3 and afterwards fades gradFull out over
        // duration, so with 900 that is 300 and then 900.
        fun enSmallGrad(duration: Long, easing: ZEasingComputer){
            if(gradFull.alphaRate() > 0.5f){
                gradHalf.animateAlphaRate(1f, duration/3, easing, ZMotionWaitAndRun(host, 0) {

                    gradFull.animateAlphaRate(0f, duration, easing)
                })
            }else{
                waitAndRunWhileAlive { enSmallGrad(duration, easing) }
            }

        }

        init {
            gradHalf.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.001f)
        }

        init {
            addChild(frame)
            addChild(black)
            addChild(tweenerPane)
            addChild(frameGlass)

            addChild(gradFull)
            addChild(gradHalf)
        }
        
        


        // Starts at 0 so the whole group is collapsed until motionApply scales it.
        val mMotionScale: ZUnit = ZUnit(0f)

        // Only frame, black and tweenerPane gate start(); frameGlass and the gradients are not
        // checked.
        override fun readyToDraw(): Boolean {
            return frame.readyToDraw() && black.readyToDraw() && tweenerPane.readyToDraw()
        }

        override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
            canvas!!.save()
            canvas!!.scale(mMotionScale.value(), mMotionScale.value(), width() / 2f, height() / 2f)
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            canvas!!.restore()
        }
    }



    // Always true for the outer component; the hexagon's readiness is checked separately in
    // start().
    override fun readyToDraw(): Boolean {
        return true
    }
}
