/*
 * Holds a collection's definition: theme, ids, texts, colors, sale window, pack limits, price and
 * targeting. Card ids are private and read only through cardCount and getCardId, while brand ids
 * are public and also indexable.
 */
package com.linecorp.abc.vvid_view.model

class VMRawCollection(
    id: String,
    val code: String,
    val publisherId: String,
    val publishedTime: Long?,
    val theme: CollectionTheme,
    val brandIds: Array<String>,
    private val cardIds: Array<String>,
    val title: String,
    val description: String,

    val _mainColor: Int,
    val _subColor: Int,

    val openTime: Long,
    val closeTime: Long,
    val coverImageUrl: String,
    val introVideoUrl: String,
    val backgroundImageUrl: String,
    val packSize: Int,
    val maxPacks: Long,
    val useMaxPacks: Boolean,

    val price: Int,

    val useTargetCountries: Boolean,
    val targetCountries: Array<String>,

    val hashTags: Array<String>
) : VMRaw(id) {

    /**
     * VMDataCollection switches over every value when building colors, so adding a value needs a
     * branch there.
     */
    enum class CollectionTheme {
        WHITE, BLACK, DEFAULT
    }

    val mainColor: Int = _mainColor
    val subColor: Int = _subColor

    fun cardCount() = cardIds.size
    fun getCardId(index: Int) = cardIds[index]

    fun brandCount() = brandIds.size
    fun getBrandId(index: Int) = brandIds[index]
}
