/*
 * Wraps a cached collection record for views, passing most fields through and deriving sale
 * status, days left, a one-line title and theme colors. Function accessors read cache.raw on each
 * call, while theme, code, publisherId, publishedTime and the colors are computed once at
 * construction.
 */
package com.linecorp.abc.vvid_view.model

import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZSyncTime

class VMDataCollection(collection: VCachable<VMRawCollection>) : VMData<VCachable<VMRawCollection>>(collection) {

    fun XX_is_test(): Boolean {
        return cache.raw.id == "14e1e554-ec07-4f6c-ad49-63b72ff4a9aa"
    }

    fun isWhite(): Boolean {
        return theme == VMRawCollection.CollectionTheme.WHITE
    }

    fun isBlack(): Boolean {
        return theme == VMRawCollection.CollectionTheme.BLACK
    }

    fun backgroundImageUrl() = cache.raw.backgroundImageUrl
    fun coverImageUrl() = cache.raw.coverImageUrl
    fun introVideoUrl() = cache.raw.introVideoUrl

    fun cardCount() =  cache.raw.cardCount()

    fun packSize() = cache.raw.packSize

    fun useMaxPacks() = cache.raw.useMaxPacks

    fun maxPacks() = cache.raw.maxPacks

    fun getACardId(index: Int) = cache.raw.getCardId(index)

    fun brandCount() = cache.raw.brandCount()
    fun getABrandId(index: Int) = cache.raw.getBrandId(index)

    val brandIds: Array<String> get() = cache.raw.brandIds

    fun subColor() = cache.raw.subColor
    fun mainColor() = cache.raw.mainColor

    fun useTargetCountries() = cache.raw.useTargetCountries
    fun targetCountries() = cache.raw.targetCountries

    fun title() = cache.raw.title
    fun description() = cache.raw.description

    fun openTime() = cache.raw.openTime

    fun closeTime() = cache.raw.closeTime

    fun price() = cache.raw.price

    // returns true if it's on sale
    fun isCollectionOnSale(now: Long): Boolean {
        if (useMaxPacks()) {
            // with max packs in use, it's always on sale.
            return true
        }

        // Both bounds are exclusive, and now must use the same unit as openTime and closeTime:
        // with open 1000 and close 2000, now of 1000 or 2000 gives false and 1500 gives true.
        if (now <= openTime() || now >= closeTime()) {
            return false
        }
        return true
    }

    fun hashtagCount() = cache.raw.hashTags.size
    fun getAHashtag(index: Int) = cache.raw.hashTags[index]


    val oneLineTitle: String get() = title().replace('\n', ' ')

    /**
     * Initializers run in declaration order, so theme must stay above the color properties that
     * read it during construction.
     */
    val theme: VMRawCollection.CollectionTheme = cache.raw.theme

    val code: String = cache.raw.code

    val publisherId: String = cache.raw.publisherId

    val publishedTime: Long? = cache.raw.publishedTime

    /**
     * Long division truncates toward zero: 36 hours left gives 1, 12 hours past close gives 0, and
     * 36 hours past close gives -1.
     */
    val remainingDays: Long
        get() = ((cache.raw.closeTime - ZSyncTime.currentTimeMillis()) /1000  / 60 / 60 / 24)

    /**
     * Starts false for each object; only shownOutOfPrintPopover sets it, and nothing here clears
     * it.
     */
    private var _isShownOutOfPrintPopover = false
    val isShownOutOfPrintPopover get() = _isShownOutOfPrintPopover


    fun shownOutOfPrintPopover() {
        _isShownOutOfPrintPopover = true
    }

    companion object {
        const val HIDE_COUNTDOWN_MINIMUM_DAY = 30
    }

    val backgroundPrimary: Int = cache.raw.subColor

    /**
     * The when must cover every theme; each picks opaque black or white and its own factor for
     * ZColor.MixColor with subColor, and toInt keeps the ARGB bits of literals too large for Int.
     */
    val backgroundSecondary: Int = when(theme) {
        VMRawCollection.CollectionTheme.DEFAULT -> ZColor.MixColor(0xFF000000.toInt(), subColor(), 0.2f)
        VMRawCollection.CollectionTheme.BLACK -> ZColor.MixColor(0xFFFFFFFF.toInt(), subColor(), 0.07f)
        VMRawCollection.CollectionTheme.WHITE -> ZColor.MixColor(0xFF000000.toInt(), subColor(), 0.05f)
    }

    val labelPrimary: Int = if (theme == VMRawCollection.CollectionTheme.WHITE) {
        0xFF000000.toInt()
    } else {
        0xFFFFFFFF.toInt()
    }
    val labelSecondary: Int = if (theme == VMRawCollection.CollectionTheme.WHITE) {
        0x99000000.toInt()
    } else {
        0x99FFFFFF.toInt()
    }

    val minimumDayHideCountdown: Int get() = HIDE_COUNTDOWN_MINIMUM_DAY
}
