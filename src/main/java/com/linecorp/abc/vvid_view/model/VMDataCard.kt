/*
 * Wraps a cached card for the view layer: a few fields are copied once at construction, while the
 * other getters read the cached raw card on every call. Geometry helpers turn the card's
 * width-to-height ratio and rounding rate into sizes, and the companion builds a display code from
 * a collection code and a zero-padded card number.
 */
package com.linecorp.abc.vvid_view.model

import android.graphics.PointF
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsData

/**
 * # VMDataCard
 *
 * ### 목적
 * - VM 의 데이터로서 Card 를 제공
 *
 */
class VMDataCard(card: VCachable<VMRawCard>) : VMData<VCachable<VMRawCard>>(card) {

    val number: Int

    val contents: VMBundleCardContentsData

    val hasAudio: Boolean

    /**
     * number, contents and hasAudio are snapshotted here, unlike the getters below, which read
     * cache.raw on each call.
     */
    init {
        this.number = cache.raw.number
        this.contents = cache.raw.contents
        this.hasAudio = cache.raw.hasAudio
    }

    fun cardType(): VMRawCard.RawCardType {
        return cache.raw.cardType
    }

    fun name(): String? {
        return cache.raw.cardName
    }

    fun collectionId(): String {
        return cache.raw.collectionId
    }

    fun brandCount(): Int {
        return cache.raw.brandCount()
    }

    /**
     * Valid indexes run from 0 until brandCount().
     */
    fun getABrandId(index: Int): String {
        return cache.raw.getBrandId(index)
    }

    fun contentImageUrl(): String {
        return cache.raw.contentImageUrl
    }

    fun frameImageUrl(): String {
        return cache.raw.frameImageUrl
    }

    fun backsideImageUrl(): String {
        return cache.raw.backsideImageUrl
    }

    fun thumbImageUrl(): String {
        return cache.raw.thumbImageUrl
    }

    /**
     * widthByHeight is width over height: with ratio 0.75, size 200 as height gives 150 by 200,
     * and size 150 as width gives 150 by 200.
     */
    fun computeSize(size: Float, sizeIsHeight: Boolean): PointF {
        var width: Float
        val height: Float
        if (sizeIsHeight) {
            width = size * cache.raw.widthByHeight
            height = size
        } else {
            height = size / cache.raw.widthByHeight
            width = size
        }
        return PointF(width, height)
    }

    /**
     * Scales the height by the raw rounding rate, e.g. height 200 at rate 0.05 gives 10.
     */
    fun computeRoundSize(height: Float): Float {
        return height * cache.raw.roundRateByHeight
    }

    val roundRateByHeight: Float get() {
        return cache.raw.roundRateByHeight
    }

    val unitWidth: Float get() {
        return cache.raw.unitWidth
    }

    val unitHeight: Float get() {
        return cache.raw.unitHeight
    }

    fun getUnitRound(): Float {
        return cache.raw.unitRound
    }

    val isSpecialCard: Boolean
        get() = cache.raw.tier == 1

    fun hashtagCount(): Int {
        return cache.raw.hashTags.size
    }

    /**
     * Valid indexes run from 0 until hashtagCount().
     */
    fun getAHashtag(index: Int): String {
        return cache.raw.hashTags[index]
    }

    fun print() {
        cache.raw.printConstructor()
    }

    companion object {

        /**
         * Appends the collection code, then the card number padded to at least three digits: code
         * AB with number 7 gives AB007, number 1234 stays whole; a null argument just drops its
         * part.
         */
        fun GetCardCode(collection: VMDataCollection?, card: VMDataCard?): String {
            val result = StringBuffer()
            if (null != collection) {
                result.append(collection.code)
            }
            if (null != card) {
                val cardNumber = StringBuffer()
                cardNumber.append(card.number)
                // 카드 번호는 최소 3자리가 되도록 앞에 0을 붙여 표시
                while (cardNumber.length < 3) {
                    cardNumber.insert(0, "0")
                }
                result.append(cardNumber)
            }
            return result.toString()
        }
    }
}
