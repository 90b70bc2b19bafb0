/*
 * Holds one card's definition, with brand ids reachable only by index, and fixed unit dimensions
 * whose ratios give width and corner radius as fractions of height.
 */
package com.linecorp.abc.vvid_view.model

import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsData

class VMRawCard(
    id: String,
    val number: Int,
    val cardType: RawCardType,
    private val brandIds: Array<String>,
    val collectionId: String, // collection.id
    val cardName: String,
    val contentImageUrl: String,
    val frameImageUrl: String,
    val backsideImageUrl: String,
    val thumbImageUrl: String,
    val contents: VMBundleCardContentsData,
    val tier: Int,
    val hasAudio: Boolean,
    val hashTags: Array<String>
) : VMRaw(id) {

    fun brandCount() = brandIds.size
    fun getBrandId(index: Int) = brandIds[index]

    fun printConstructor() {
    }

    /**
     * These are the reference card size; for a height of 956, width is 956 × widthByHeight = 548
     * and corner radius is 956 × roundRateByHeight = 46.
     */
    val unitWidth = 274f
    val unitHeight = 478f
    val unitRound = 23f

    // widthByHeight = 0.5732218f (274 / 478)
    val widthByHeight = unitWidth / unitHeight

    // roundRateByHeight = 0.04811715f (23 / 478)
    val roundRateByHeight = unitRound / unitHeight

    enum class RawCardType {
        Image, Video, Touch, Voice, Sensor, D3, AI, AR
    }
}
