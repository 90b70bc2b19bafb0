/*
 * Holds the two theme colours and an indexed, read-only set of card descriptions. Each card turns
 * one given side length into a full size using its width-to-height ratio.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.PointF

class DataForGachaAnimation(
        val mainColor: Int,
        val subColor: Int,
        private val datas: Array<AGachaData>) {
    class AGachaData(
            val isSpecial: Boolean,
            val backsideImageUrl: String,
            val thumbImageUrl: String,
            val roundRateByHeight: Float,
            val widthByHeight: Float) {
        /**
         * With widthByHeight 0.5, a size of 100 gives (50, 100) as height and (100, 200) as width.
         */
        fun computeSize(size: Float, sizeIsHeight: Boolean): PointF {
            if (sizeIsHeight) {
                return PointF(size * widthByHeight, size)
            } else {
                return PointF(size, size / widthByHeight)
            }
        }

    }

    val size = datas.size
    operator fun get(idx: Int): AGachaData {
        return datas[idx]
    }
}
