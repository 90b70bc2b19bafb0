/*
 * Runs a collection's gacha as a chain of server calls, each listener built with host.answer, so
 * any error shows the error dialog and ends the chain there. roll turns the drawn collectible
 * cards into card models in draw order. play runs the animation on its own layer and, when it
 * calls back, counts the user's sets. complete and share follow only when that count reaches the
 * collection's card count.
 */
package com.linecorp.abc.vvid

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.CardFragment
import com.linecorp.abc.vvid_server.fragment.CardListFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetListFragment
import com.linecorp.abc.vvid_server.fragment.GachaFragment
import com.linecorp.abc.vvid_view.anim.collection.complete.CollectionComplete
import com.linecorp.abc.vvid_view.anim.gacha.DataForGachaAnimation
import com.linecorp.abc.vvid_view.anim.gacha.GachaAnimation
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.share.DialogShareImageAndText
import com.linecorp.abc.vvid_view.ui.VLayerRedirect

/**
 * A collection's gacha: the roll, the opening of the drawn cards and, when the user then owns every
 * card of the collection, its completion with share and close. A refused roll shows the error dialog.
 */
object AppGacha {
    fun roll(host: AppViewHost, collection: VMDataCollection) = VLayerRedirect.Redirect(host) {
        // Three calls in turn: the drawn collectible ids, then each one's card id, then the cards,
        // fetched once per distinct id. The last map restores draw order and repeats: drawn [c1,
        // c2, c3] with card ids A, A, B fetches [A, B] and plays [A, A, B]. getValue throws if a
        // reply leaves out an id.
        ServerApi.gacha.rollGacha(collection.id, host.answer({ gacha: GachaFragment -> gacha.result()!!.drawnCards().map { it.collectibleCardId() } }) { drawn ->
            ServerApi.collectibleCard.getCollectibleCards(drawn, host.answer({ list: List<CollectibleCardFragment> -> list.associate { it.id() to it.cardId() } }) { cardIds ->
                ServerApi.card.getCards(cardIds.values.distinct(), host.answer({ list: List<CardFragment> -> list.map { AppModels.card(it) }.associateBy { it.id } }) { cards ->
                    play(host, collection, drawn.map { cards.getValue(cardIds.getValue(it)) })
                })
            })
        })
    }

    private fun play(host: AppViewHost, collection: VMDataCollection, cards: List<VMDataCard>) {
        val data = DataForGachaAnimation(collection.mainColor(), collection.subColor(), cards.map {
            // The last value is the card's unit width over its unit height.
            DataForGachaAnimation.AGachaData(it.isSpecialCard, it.backsideImageUrl(), it.thumbImageUrl(), it.roundRateByHeight, it.unitWidth / it.unitHeight)
        }.toTypedArray())
        val anim = GachaAnimation(host, host.width(), host.height(), collection.isWhite(), data)
        val layer = host.showOnLayer { anim }
        anim.play {
            // The animation's layer is removed before the count is asked, so a completion screen
            // goes on a fresh layer.
            layer.removeLayer()
            // Only totalCount is read. With a card count of 10, owning 10 shows completion and
            // owning 9 shows nothing.
            ServerApi.collectibleCard.getMyCollectibleCardSetsByCollectionId(collection.id, 1, null,
                host.answer({ sets: CollectibleCardSetListFragment -> sets.totalCount() }) { owned -> if (owned >= collection.cardCount()) complete(host, collection) })
        }
    }

    private fun complete(host: AppViewHost, collection: VMDataCollection) = host.showOnLayer { layer ->
        CollectionComplete(host, host.width(), host.height(), host.getResouceString(R.string.collection_complete, collection.title()),
            host.getResouceString(R.string.close), host.getResouceString(R.string.share), { share(host, collection) }, {}) { layer.removeLayer() }
    }

    private fun share(host: AppViewHost, collection: VMDataCollection) {
        val share = host.getResouceString(R.string.share)
        // Fetches the collection's cards, up to its card count. A missing node list shares no
        // cards.
        ServerApi.card.getCards(collection.id, collection.cardCount(), null, host.answer({ list: CardListFragment ->
            list.nodes().orEmpty().map { AppModels.card(it.fragments().cardFragment()) } }) { cards ->
            DialogShareImageAndText.ShareCollectionComplete(host, collection, cards.toTypedArray(), share, share,
                host.getResouceString(R.string.collection_complete_share, collection.title()))
        })
    }
}
