package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.fragment.CardFragment
import com.linecorp.abc.vvid_server.fragment.CardListFragment
import com.linecorp.abc.vvid_server.fragment.CardPricingFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardListFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetList2Fragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetListFragment
import com.linecorp.abc.vvid_server.fragment.GachaFragment
import com.linecorp.abc.vvid_server.type.HologramPattern
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cards (card, cards, tiers, pricing) and owned collectible cards and sets. */
@RunWith(RobolectricTestRunner::class)
class CardJobsTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun guest() = backend.guest()

    @Test
    fun everyContentTypeOfACollectionComesBack() {
        // A page of 20 holds the whole collection. Its 16 cards each have a different content
        // class.
        val cards = call<CardListFragment> { ServerApi.card.getCards("collection-cats", 20, "", it) }
        val contents = cards.nodes()!!.map { it.fragments().cardFragment().content() }
        assertEquals(16, contents.map { it.javaClass }.toSet().size)
        // This card's content is the hologram variant; the cast throws if it is any other.
        val hologram = call<CardFragment> { ServerApi.card.getCard("card-cat-6", it) }.content() as CardFragment.AsHologramCardContent
        assertEquals(HologramPattern.PATTERNA, hologram.pattern())
        assertEquals(listOf("card-sky-2"), call<List<CardFragment>> { ServerApi.card.getCards(listOf("card-sky-2"), it) }.map { it.id() })
        // Unknown ids fail with not-found here, but are dropped by the list queries.
        assertEquals(ErrorCode.COMMON_RESOURCE_NOT_FOUND, failure<CardFragment> { ServerApi.card.getCard("nope", it) })
    }

    @Test
    fun tiersAndPricing() {
        val tiers = call { ServerApi.card.getCardTiers("collection-sky", it) }
        // Tiers come back in order, and their probabilities add up to 1.
        assertEquals(listOf(0.6, 0.4), tiers.map { it.probability() })
        val pricing = call<CardPricingFragment> { ServerApi.card.getCardPricing("card-sky-1", it) }
        // Pack price, pack size, minimum and maximum, read in that order.
        assertEquals(listOf(100, 2, 50, 1000), listOf(pricing.packPrice(), pricing.packSize(), pricing.minimum(), pricing.maximum()))
        assertEquals(2L, call<Long> { ServerApi.collectibleCard.getCollectibleCardIssuedCount("card-sky-1", it) })
    }

    @Test
    fun ownedCardsAndSetsAfterAGacha() {
        // The first drawn card's collectible id is used by the queries below.
        val drawn = call<GachaFragment> { ServerApi.gacha.rollGacha("collection-cats", it) }.result()!!.drawnCards()
        val firstId = drawn[0].collectibleCardId()
        val mine = call<CollectibleCardListFragment> { ServerApi.collectibleCard.getMyCollectibleCards(10, "", it) }
        // The three drawn and the welcome card.
        assertEquals(4, mine.totalCount())
        val first = call<List<CollectibleCardFragment>> { ServerApi.collectibleCard.getCollectibleCards(listOf(firstId), it) }.single()
        val cardId = first.cardId()
        // Every card returned by the card-id query has the id that was asked for.
        assertTrue(call<CollectibleCardListFragment> { ServerApi.collectibleCard.getMyCollectibleCardsByCardId(cardId, 10, "", it) }.nodes()!!.all { it.fragments().collectibleCardFragment().cardId() == cardId })
        assertEquals(4, call<CollectibleCardListFragment> { ServerApi.collectibleCard.getMyCollectibleCardsByCollectionId("collection-cats", 10, "", it) }.totalCount())
        // Nothing was drawn in collection-sky, so the query there is empty.
        assertEquals(0, call<CollectibleCardListFragment> { ServerApi.collectibleCard.getMyCollectibleCardsByCollectionId("collection-sky", 10, "", it) }.totalCount())

        val sets = call<CollectibleCardSetList2Fragment> { ServerApi.collectibleCard.getMyCollectibleCardSets(10, "", MyPageCardSortOrder.BRAND, it) }
        // The counts of the sets add up to the four cards owned, so each card is counted in
        // exactly one set.
        assertEquals(4, sets.nodes()!!.sumOf { it.collectibleCardSet().fragments().collectibleCardSetFragment().count() })
        // All owned sets belong to collection-cats, so filtering by it changes nothing.
        assertEquals(sets.totalCount(), call<CollectibleCardSetListFragment> { ServerApi.collectibleCard.getMyCollectibleCardSetsByCollectionId("collection-cats", 10, "", it) }.totalCount())
        // card-sky-1 isn't owned, so only the drawn card's set comes back.
        assertEquals(listOf(cardId), call<List<CollectibleCardSetFragment>> { ServerApi.collectibleCard.getMyCollectibleCardSetsByCardIds(listOf(cardId, "card-sky-1"), it) }.map { it.cardId() })
        // There is one card id per owned set.
        assertEquals(sets.totalCount(), call { ServerApi.card.getMyCardIds(MyPageCardSortOrder.RECENTCARDACTIVITY, 10, "", it) }.nodes()!!.size)

        // An owned card's pricing has a pack price of 0, while the card-level pricing above has
        // 100.
        assertEquals(0, call<CardPricingFragment> { ServerApi.collectibleCard.getCollectibleCardPricing(firstId, it) }.packPrice())
        assertEquals(true, call<Boolean> { ServerApi.collectibleCard.hasSameCard(firstId, it) })
        // Asked about a collectible card the guest doesn't own, hasSameCard returns false.
        assertEquals(false, call<Boolean> { ServerApi.collectibleCard.hasSameCard("collectible-t1", it) })
    }
}
