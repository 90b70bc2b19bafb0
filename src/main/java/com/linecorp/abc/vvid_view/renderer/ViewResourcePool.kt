/*
 * Builds view-specific images from a resource pool. Each getter makes a string key from its inputs
 * through makeKey and passes getImage that key with a lambda that constructs the matching image
 * class. One hexagon Path is parsed once per pool and copied for every caller, so the shared
 * instance is never handed out. Getters that return a concrete type cast getImage's result, so
 * each key prefix must be used with only one image class, or the cast throws.
 */
package com.linecorp.abc.vvid_view.renderer

import android.content.Context
import android.graphics.Path
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool

/**
 * Abstract, so a subclass supplies whatever ZResourcePool leaves unimplemented; context and prop
 * go straight to the base constructor.
 */
abstract class ViewResourcePool(context: Context, prop: ZResourcePool.Prop) : ZResourcePool(context, prop) {
    /**
     * URL images are resolved through getUrlImage2 instead of the base lookup.
     */
    override fun getUrlImage(url: String): ZResImage {
        return getUrlImage2(url)
    }

    /**
     * Parsed by ZPathTool once, when the pool is constructed, and used after that only as a
     * template to copy from.
     */
    private val pathHexagon: Path = ZPathTool.makePath("M 75 0 C 70.285067 0 65.570135 1.4341194 61.5 4.3027344 L 15 29.703125 C 5.35973 35.644525 0 44.921048 0 53.611328 L 0 110.38867 C 0 119.07895 5.35973 128.35548 15 134.29688 L 61.5 159.69727 C 69.64027 165.4345 80.35973 165.4345 88.5 159.69727 L 135 134.29688 C 144.64027 128.35548 150 119.07895 150 110.38867 L 150 53.611328 C 150 44.921048 144.64027 35.644525 135 29.703125 L 88.5 4.3027344 C 84.429865 1.4341194 79.714933 0 75 0 z ")

    /**
     * Returns a fresh Path holding a copy of the template, so callers may transform or reset it
     * without changing later results.
     */
    fun getHexagonPath(): Path {
        val path = Path()
        path.addPath(pathHexagon)
        return path
    }

    /**
     * The key joins a fixed prefix with the source key only, so the alignment arguments do not
     * enter it.
     */
    fun getHexagonClipImage(src: ZResImage, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        val s = "CLIP_Hexagon_With_" + src.key
        val path = Path()
        path.addPath(pathHexagon)
        return getClipImage(src, 0, s, path, hAlign, vAlign)
    }

    /**
     * The key encodes the source key, the overlay color and the shadow rate passed through
     * makeFloatToIntForKey, so the default 0.12f and an explicit 0.12f give the same key.
     */
    fun getHexagonImage(src: ZResImage, overColor: Int, shadowSizeRate: Float = 0.12f): VResImageHexagon2 {
        val key = makeKey("Hexagon2_" + src.key + "_" + overColor + "_" + makeFloatToIntForKey(shadowSizeRate))
        return getImage(key) {
            VResImageHexagon2(this, key, src, overColor, shadowSizeRate)
        } as VResImageHexagon2
    }

    fun getCardTypeShadowImage(src: ZResImage, shadowSize: Float) : VResImageCardTypeShadow {
        val key = makeKey("DropShadow_" + src.key + "_" + makeFloatToIntForKey(shadowSize))
        return getImage(key) {
            VResImageCardTypeShadow(this, key, src, shadowSize)
        } as VResImageCardTypeShadow
    }

    /**
     * Unlike the other getters, this one returns a nullable ZResImage without a cast;
     * _makeGradientKeyString folds every gradient input into the key.
     */
    fun getFlipLinearGradient(src : ZResImage, x0Rate: Float, y0Rate: Float, x1Rate: Float, y1Rate: Float, colors: IntArray, positions: FloatArray) : ZResImage? {
        val key = makeKey("FlipLinearGradient_" + src.key + "_" + _makeGradientKeyString(x0Rate,  y0Rate,  x1Rate,  y1Rate,  colors,  positions))
        return getImage(key) {
            VResImageFlipGradient(this, key, src, x0Rate,  y0Rate,  x1Rate,  y1Rate,  colors,  positions)
        }
    }


    fun getShareCardImage(collectionData: VMDataCollection, cardData: VMDataCard): VResImageForShare {
        val key = makeKey("ShareCard_" + collectionData.id + "_" + cardData.id)
        return getImage(key) {
            VResImageForShareCard(this, key, collectionData, cardData)
        } as VResImageForShare
    }

    fun getShareCollectionCompleteImage(collectionData: VMDataCollection, cardDatas: Array<VMDataCard>): VResImageForShare {
        // Only the collection id forms the key; cardDatas goes to the constructor but not into the
        // key.
        val key = makeKey("ShareCollectionComplete_" + collectionData.id)
        return getImage(key) {
            VResImageForShareCollectionComplete(this, key, collectionData, cardDatas)
        } as VResImageForShare
    }
    fun getSealedCardBacksideImage(backsideImageRes: ZResImage, sealImageUrl: String): VResImageSealedCardBackside {
        val key = makeKey("SealedCardBacksideImage_" + backsideImageRes.key + "_" + sealImageUrl)
        return getImage(key) {
            VResImageSealedCardBackside(this, key, backsideImageRes, sealImageUrl)
        } as VResImageSealedCardBackside
    }
}
