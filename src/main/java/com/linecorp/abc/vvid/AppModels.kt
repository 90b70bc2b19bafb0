/*
 * Converts the server's generated GraphQL fragments into the view models the screens use, each
 * wrapped in VCachable. Dates go through time, which keeps null for a missing date. Server enum
 * values are matched by their raw strings, with a default or fallback when none fits. card picks
 * its display type and its contents bundle from the same content object, through separate
 * switches.
 */
package com.linecorp.abc.vvid

import android.graphics.Color
import android.graphics.RectF
import com.linecorp.abc.vvid_server.fragment.CardFragment
import com.linecorp.abc.vvid_server.fragment.CardFragment.*
import com.linecorp.abc.vvid_server.fragment.CollectibleCardFragment
import com.linecorp.abc.vvid_server.fragment.CollectionFragment
import com.linecorp.abc.vvid_server.internal.utils.DateUtils
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.model.*
import com.linecorp.abc.vvid_view.model.*
import com.linecorp.abc.vvid_view.ui.util.VColor

/**
 * The backend's fragments as the screens' models, with the fields the screens read.
 */
object AppModels {
    /**
     * Null stays null, so each caller chooses its own default, mostly 0L.
     */
    private fun time(date: String?) = date?.let { DateUtils.StringToLong(it) }

    /**
     * The theme falls back to DEFAULT when its raw value names no CollectionTheme. Published time
     * is passed twice: as a nullable value, and as 0L when missing. Sales end is Long.MAX_VALUE
     * when useSalesEndsAt is false, and 0L when it is true but no date is given. A null maxPacks
     * becomes 0. Color.parseColor throws IllegalArgumentException on a colour string it cannot
     * read.
     */
    fun collection(f: CollectionFragment) = VMDataCollection(VCachable(VMRawCollection(
        f.id(), f.code(), f.publisherId(), time(f.publishedTime()),
        VMRawCollection.CollectionTheme.values().firstOrNull { it.name == f.theme().rawValue() } ?: VMRawCollection.CollectionTheme.DEFAULT,
        f.brandIds().toTypedArray(), f.cards().nodes().map { it.id() }.toTypedArray(),
        f.localizedTitle().name(), f.localizedTitle().description(),
        Color.parseColor(f.mainColor()), Color.parseColor(f.subColor()),
        time(f.publishedTime()) ?: 0L, if (f.useSalesEndsAt()) time(f.salesEndsAt()) ?: 0L else Long.MAX_VALUE,
        f.coverImageUrl(), "", f.backgroundImageUrl(), f.packSize(), f.maxPacks() ?: 0L, f.useMaxPacks(),
        f.price(), f.useTargetCountries(), f.targetCountries().toTypedArray(), f.hashTags().toTypedArray())))

    /**
     * Only image, video and sound content get a type of their own. All other content, such as rub,
     * hologram or tap toggle, is Touch, while contents keeps the full detail of each kind.
     */
    fun card(f: CardFragment) = VMDataCard(VCachable(VMRawCard(
        f.id(), f.number(), when (f.content()) {
            is AsImageViewCardContent -> VMRawCard.RawCardType.Image
            is AsVideoAutoPlayCardContent -> VMRawCard.RawCardType.Video
            is AsSoundAutoPlayCardContent -> VMRawCard.RawCardType.Voice
            else -> VMRawCard.RawCardType.Touch
        },
        f.brandIds().toTypedArray(), f.collectionId(), f.localizedTitle().name(),
        f.imageUrl(), f.frameImageUrl(), f.backsideImageUrl(), f.thumbnailImageUrl(),
        contents(f.content()), f.tier(), f.hasAudio(), f.hashTags().toTypedArray())))

    /** The contents of each content type; an unknown type falls back. */
    fun contents(c: Content): VMBundleCardContentsData = when (c) {
        is AsImageViewCardContent -> VMBundleCardContentsDataImage()
        is AsVideoAutoPlayCardContent -> VMBundleCardContentsDataVideoAutoPlay(c.videoUrl())
        is AsSoundAutoPlayCardContent -> VMBundleCardContentsDataSoundAutoPlay(c.audioUrl())
        is AsHoldAndTapImageCardContent -> VMBundleCardContentsDataHoldAndTapImage(c.guideImageUrl(), c.loopImageUrl(), c.tapImageUrl())
        is AsHoldAndTapVideoCardContent -> VMBundleCardContentsDataHoldAndTapVideo(c.guideImageUrl(), c.initialVideoUrl(), c.loopVideoUrl(), c.tapVideoUrl())
        is AsHologramCardContent -> VMBundleCardContentsDataHologram(VMBundleCardContentsDataHologram.HologramPattern.safeValueOf(c.pattern().rawValue()), c.backgroundImageUrl())
        is AsLongPressFilterCardContent -> VMBundleCardContentsDataLongPressFilter(VMBundleCardContentsDataLongPressFilter.CardContentFilter.safeValueOf(c.filter().rawValue()))
        is AsRubCardContent -> VMBundleCardContentsDataRub(VMBundleCardContentsDataRub.Brush.safeValueOf(c.brush().rawValue()), c.alterImageUrl())
        is AsSlideTransitionCardContent -> VMBundleCardContentsDataSlideTransition(VMBundleCardContentsDataSlideTransition.SlideTransition.safeValueOf(c.transition().rawValue()), c.alterImageUrl())
        is AsSnapshotCardContent -> VMBundleCardContentsDataSnapshot(c.guideImageUrl(), c.videoUrl())
        is AsStepByStepCardContent -> VMBundleCardContentsDataStepByStep(c.stepsMilliseconds(), c.videoUrl())
        is AsTapToggleCardContent -> VMBundleCardContentsDataTapToggle(c.audioUrl(), c.videoAUrl(), c.videoBUrl())
        is AsTimeBasedVideoCardContent -> VMBundleCardContentsDataTimeBased(c.subContents().map {
            // Video and image time-based content build the same bundle class and differ only in
            // the sub-content type. Each piece keeps its from and to minute offsets as the server
            // gives them.
            SubContents(it.contentUrl(), it.minutesOffsetFrom(), it.minutesOffsetTo(), VMBundleCardContentsDataTimeBased.SubContentType.VIDEO) })
        is AsTimeBasedImageCardContent -> VMBundleCardContentsDataTimeBased(c.subContents().map {
            // Same mapping as the video case, marked IMAGE.
            SubContents(it.contentUrl(), it.minutesOffsetFrom(), it.minutesOffsetTo(), VMBundleCardContentsDataTimeBased.SubContentType.IMAGE) })
        is AsTwoButtonChoiceImageCardContent -> VMBundleCardContentsDataTwoButtonChoiceImage(c.choiceAText(), c.choiceATextKey(),
            c.choiceBText(), c.choiceBTextKey(), c.guideImageUrl(), c.imageAUrl(), c.imageBUrl())
        is AsTwoButtonChoiceVideoCardContent -> VMBundleCardContentsDataTwoButtonChoiceVideo(c.choiceAText(), c.choiceATextKey(),
            c.choiceBText(), c.choiceBTextKey(), c.initialVideoUrl(), c.loopVideoUrl(), c.videoAUrl(), c.videoBUrl(), c.guideImageUrl())
        else -> VMBundleCardContentsDataFallback()
    }

    /**
     * Missing published and owned dates become 0L. The card counts as listed for trade when
     * listedTrade is present, and the last flag is always false.
     */
    fun collectibleCard(f: CollectibleCardFragment) = VMDataCollectibleCard(VCachable(VMRawCollectibleCard(
        f.id(), f.collectionId(), f.cardId(), time(f.publishedDate()) ?: 0L, f.ownerId(), time(f.ownedSince()) ?: 0L,
        f.edition(), f.number(), f.listedTrade() != null, false)))

    /** A card in the viewer, in its collection's colours; the collection's cover is the seal on its back. */
    fun viewerData(collection: VMDataCollection, card: VMDataCard, rect: RectF) = CardViewerData(
        VColor.To(collection.mainColor()), VColor.To(collection.subColor()), rect.width(), rect.height(),
        card.thumbImageUrl(), card.contentImageUrl(), card.frameImageUrl(), card.backsideImageUrl(), collection.coverImageUrl(),
        card.roundRateByHeight, card.contents)
}
