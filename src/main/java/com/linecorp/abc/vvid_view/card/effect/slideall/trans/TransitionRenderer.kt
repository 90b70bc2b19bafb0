/*
 * Renders a swipe transition between images loaded from the URLs: the current image stays
 * underneath while a neighbour is clipped to a TransitionShape path that MPath slides across the
 * view as rate goes from 0 to 1. The path's outline is stroked with a shader from a blended copy
 * of the current image, either as a rimmed line or blurred, depending on the shape's edge type.
 * cursor, cursorPrev and cursorNext index the shared image arrays; changeCursor moves them only
 * once canDrawTheCursor reports the needed images ready. Each draw also emits particles at the
 * moving edge, scaled by how far rate moved since the previous call.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataSlideTransition
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.res.ZResImage
import kotlin.math.abs

internal class TransitionRenderer(
    val effect: EffectTransition,
    private val width: Float,
    private val height: Float,
    type: VMBundleCardContentsDataSlideTransition.SlideTransition,
    imageUrls : ArrayList<String>
)
{
    //<editor-fold desc="リソース">
    val host :ViewHost = effect.vHost
    // <editor-fold desc="画像">
    private val reses: Array<ZResImage> = Array(imageUrls.size){ host.resourcePool.getRectClipImage(host.resourcePool.getUrlImage(imageUrls[it]),width,height,ZConst.AlignHorizontal.Center,ZConst.AlignVertical.Center) }
    /**
     * One image entity per URL, clipped and centred to the view size; draw reads the ones at
     * cursor, cursorNext and cursorPrev.
     */
    private val entities: Array<ZEntityImage2> = Array(reses.size){ ZEntityImage2(host,reses[it],width,height) }
    /**
     * Per-image copy blended in OVERLAY mode with a two-stop vertical linear gradient; draw only
     * takes its bitmap shader, to paint the mask outline.
     */
    private val largeEntities: Array<ZEntityImage2> = Array(reses.size) {
        ZEntityImage2(
            host,
            (host.resourcePool.getBlendedImage(
                reses[it],
                host.resourcePool.getLinearGradient(
                    0f, 0f, 0f, 1f,
                    intArrayOf(0xFFFFFFFF.toInt(), 0xFFFF0000.toInt()),
                    floatArrayOf(0f, 1f)
                ),
                PorterDuff.Mode.OVERLAY
            ) as ZResImage), width, height
        )
    }
    /**
     * Index of the shown image, kept in 0 until Size-1; only changeCursor moves it, after the
     * target images are ready.
     */
    private var cursor = 0

    // </editor-fold>
    // <editor-fold desc="マスク画像">
    private val shape: TransitionShape = when(type){
        // BLUR is the only type with a blurred edge, on a straight vertical shape; any type not
        // listed falls back to the arrow.
        VMBundleCardContentsDataSlideTransition.SlideTransition.CIRCLE -> TransitionShapeCircle(TransitionShape.EdgeType.Line, width, height)
        VMBundleCardContentsDataSlideTransition.SlideTransition.DIAGONAL -> TransitionShapeDiagonal(TransitionShape.EdgeType.Line, width, height)
        VMBundleCardContentsDataSlideTransition.SlideTransition.BLUR -> TransitionShapeVertical(TransitionShape.EdgeType.Blur, width, height)
        else -> TransitionShapeArrow(TransitionShape.EdgeType.Line, width, height)
    }
    // </editor-fold>
    //</editor-fold>

    //<editor-fold desc="状態変数">
    private val Size = imageUrls.size
    /**
     * Must stay below Size: properties initialise in order, and with Size still 0 loopCursor(-1)
     * would return -1.
     */
    private var cursorPrev = loopCursor(cursor-1)
    private var cursorNext = loopCursor(cursor+1)
    //</editor-fold>

    //<editor-fold desc="定数">
    private val CX = width / 2f
    private val CY = height / 2f
    private val MaskScale = 1.3f
    private val lineThick = width*0.007f
    private val edgeBlurRadius = lineThick*3
    //</editor-fold>

    //<editor-fold desc="ペイント">
    val maskPath = MPath(width, shape)
    private val paintMaskEdgeBlur = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val paintMaskLine = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintMask = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).also {
        it.style = Paint.Style.STROKE
        it.strokeWidth = shape.thick()
    }
    //</editor-fold>

    //<editor-fold desc="初期化">
    init {
        paintMaskLine.also {
            it.style = Paint.Style.STROKE
            val lineColor = ZColor.AlphaColor(0xFFFFFFFF.toInt(),0.5f)
            it.color = lineColor
            it.setShadowLayer(lineThick, 0f, 0f, lineColor)
            // Wider than paintMask by lineThick on each side, so with paintMask drawn over it only
            // a thin rim shows along both sides of the image stroke.
            it.strokeWidth = paintMask.strokeWidth+(lineThick*2)
        }

        //  マスクの境界線ぼかし
        paintMaskEdgeBlur.also {
            it.style = Paint.Style.STROKE
            it.strokeWidth = shape.thick()
            it.maskFilter = BlurMaskFilter(edgeBlurRadius, BlurMaskFilter.Blur.NORMAL)
        }
    }
    //</editor-fold>

    // <editor-fold desc="リーダー系">
    // カーソルの範囲外を抑制
    private fun loopCursor(v:Int):Int{
        // Wraps one lap only, so v must lie in -Size..2*Size-1; with Size 3, -1 gives 2 and 3
        // gives 0.
        return if (v >= Size) v - Size
        else if (v < 0) Size + v
        else v
    }
    //スワイプ方向からカーソルを変更する。描画できるまで待って再試行する
    fun changeCursor(swipeDirection:EffectTransition.SwipeDirection,afterAction:()->Unit){
        // The body runs through host.waitAndRun; if the target images are not ready it schedules
        // itself again, so afterAction runs once, only after cursor and its neighbours are
        // updated.
        host.waitAndRun{
            var i = loopCursor(if(swipeDirection==EffectTransition.SwipeDirection.Right_Left) cursor+1 else cursor-1)
            if(canDrawTheCursor(i)){
                // カーソル変更
                cursor = i
                cursorPrev = loopCursor(cursor-1)
                cursorNext = loopCursor(cursor+1)
                afterAction()
            }
            else {
                changeCursor(swipeDirection,afterAction)
            }

        }
    }
    //現時点で引数番目のカーソルを描画できるか？
    fun canDrawTheCursor(c:Int = cursor):Boolean{
        // These are exactly the images draw reads for cursor c: the current image, its outline
        // shader and both neighbours.
        return entities[loopCursor(c)].readyToDraw() && largeEntities[loopCursor(c)].readyToDraw() &&
                entities[loopCursor(c-1)].readyToDraw() && entities[loopCursor(c+1)].readyToDraw()
    }
    //</editor-fold>



    // <editor-fold desc="描画">
    private var beforeRate = 0f
    /**
     * rate 0 and 1 put the mask at its start and end limits; with None no image is drawn and only
     * the particle step runs, at x 0.
     */
    fun draw(
        canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float,
        direction: EffectTransition.SwipeDirection,
        rate: Float
    ) {

        val cImage = entities[cursor] //カレント画像
        val nImage :ZEntityImage2//次の画像（スライド方向に依存）
        var particleX = 0f
        var particleDirectionRate = 1f

        when(direction){
            EffectTransition.SwipeDirection.None -> {
                nImage = cImage
            }
            else -> {
                //スライド方向に依存
                when(direction){
                    EffectTransition.SwipeDirection.Right_Left -> {
                        //　右→左
                        particleDirectionRate = -1f
                        particleX = maskPath.computeRLPathHead(rate)
                        nImage = entities[cursorNext]
                    }
                    else -> {
                        // Equals width minus the Right_Left head at the same rate: for a 1000-wide
                        // arrow at rate 0 the Right_Left head is 1307 and this gives -2807 + 2500
                        // = -307.
                        particleX = maskPath.computeLRPathHead(rate) + maskPath.rawPathWidth()
                        nImage = entities[cursorPrev]
                        //　左→右
                    }
                }

                //CurrentImage再描画
                canvas.save()
                // The current image grows from 1.0 at rate 0 to 1.1 at rate 1 about the centre,
                // while the next image shrinks from 1.1 back to 1.0.
                var scale = 1f + rate*0.1f
                canvas.scale(scale, scale, CX, CY)
                cImage.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                canvas.restore()

                //NextImage 描画
                canvas.save()
                // getRLPath and getLRPath move and return one shared Path per direction, so
                // activePath holds only until the next call.
                val activePath = if(direction == EffectTransition.SwipeDirection.Right_Left) maskPath.getRLPath(rate) else maskPath.getLRPath(rate)
                scale = 1f + (1-rate)*0.1f
                canvas.scale(scale, scale, CX, CY)
                canvas.clipPath(activePath)
                nImage.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                canvas.restore()

                //Edgeの描画
                if(rate>0 && rate<1){
                    // The outline is skipped at rate 0 and 1, and drawn at 1.3 times about the
                    // centre.
                    canvas.save()
                    canvas.scale(MaskScale, MaskScale, CX, CY)
                    when(shape.edgeType){
                        TransitionShape.EdgeType.Line -> {
                            paintMask.shader = largeEntities[cursor].getBitmapShader(now)
                            canvas.drawPath(activePath,paintMaskLine)
                            canvas.drawPath(activePath,paintMask)
                        }
                        TransitionShape.EdgeType.Blur -> {
                            paintMaskEdgeBlur.shader = largeEntities[cursor].getBitmapShader(now)
                            canvas.drawPath(activePath,paintMaskEdgeBlur)
                        }
                    }
                    canvas.restore()
                }
            }
        }

        //パーティクル
        val delta = abs(rate - beforeRate)
        if(delta > 0){
            // Particle count follows the rate change: a step of 0.05 emits 2, while 0.01 truncates
            // to 0.
            val c = (delta*50).toInt()
            for(i in 0 until c){
                effect.particlePool.addParticle(particleX,height/2,particleDirectionRate, 0f)
            }
        }
        beforeRate = rate
    }
    //</editor-fold>

    //<editor-fold desc="補助">
    // スワイプレートからpathの位置を計算するためのクラス
    internal inner class MPath(
        width: Float,
        val shape: TransitionShape
    ) {
        // path
        private val pathRL = Path()
        private val pathLR = Path()
        /**
         * pathY is the top of the shape's bounds and _pathWidth their width (2500 for a 1000-wide
         * arrow); both are fixed in init.
         */
        private val pathY: Float
        private val _pathWidth: Float

        // エッジ部分の大きさ
        val edgeSize: Float = when(shape.edgeType){
            // Pads both travel limits by the outline's extra reach: lineThick for lines,
            // edgeBlurRadius for blur.
            TransitionShape.EdgeType.Line -> lineThick
            TransitionShape.EdgeType.Blur -> edgeBlurRadius
        }
        fun rawPathWidth():Float{return _pathWidth}

        //使うもの無いが念のため
        private val _rect = RectF()

        init {
            // Path作成
            val tempRect = ZPathTool.GetBounds(shape.path())
            pathY = tempRect.top
            _pathWidth = tempRect.width()
            pathRL.addPath(shape.path())
            pathLR.addPath(shape.path())
            // PathScale(-1, 1) mirrors the LR copy horizontally; both copies are then placed with
            // PathMoveTo at x 0 and the shape's top, the call the getters repeat with a
            // rate-dependent x.
            ZPathTool.PathScale(pathLR, -1f, 1f, 0f, 0f)
            ZPathTool.PathMoveTo(pathRL, 0f, pathY)
            ZPathTool.PathMoveTo(pathLR, 0f, pathY)
        }
        //それぞれ次のカーソル方向のパスの状態
        private val RL_limitRight_0 = width + shape.thick()+edgeSize
        /**
         * The Right_Left head interpolates linearly from width + thick + edgeSize at rate 0 to
         * -(shapeWidth + edgeSize) at rate 1; for a 1000-wide arrow, 1307 to -507, so rate 0.5
         * gives 400.
         */
        private val RL_limitLeft_100 = -shape.shapeWidth()-edgeSize
        fun computeRLPathHead(rate:Float):Float{
            return RL_limitRight_0 + (RL_limitLeft_100 - RL_limitRight_0) * rate
        }
        fun getRLPath(rate: Float):Path{
            ZPathTool.PathMoveTo(pathRL, computeRLPathHead(rate), pathY)
            return pathRL
        }


        /**
         * Must stay after init, which sets _pathWidth; for the 1000-wide arrow these limits are
         * -2807 and -993.
         */
        private val LR_limitLeft_0 = -_pathWidth - shape.thick()-edgeSize
        private val LR_limitRight_100 = width -_pathWidth+ shape.shapeWidth()+edgeSize
        fun computeLRPathHead(rate:Float):Float{
            return LR_limitLeft_0 + (LR_limitRight_100 - LR_limitLeft_0) * rate
        }
        fun getLRPath(rate: Float):Path{
            ZPathTool.PathMoveTo(pathLR, computeLRPathHead(rate), pathY)
            return pathLR
        }
    }
    //</editor-fold>


}
