/*
 * Lists one collection's cards in a modal list tinted with its secondary background; tapping a row
 * pushes a LayerCard for that card.
 */
package com.linecorp.abc.vvid

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.CardListFragment
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.ui.VListItemMaker
import com.linecorp.abc.vvid_view.ui.VModalLayerList
import com.linecorp.abc.vvid_view.ui.util.VColor

/**
 * A collection's cards, thumbnail and name each, on its own colour; a tap opens the card.
 */
class LayerCollection(private val appHost: AppViewHost, private val collection: VMDataCollection) :
    VModalLayerList(appHost, VColor.To(collection.backgroundSecondary)) {
    /**
     * Requests cardCount() cards in one call, so the whole collection loads at once. Null nodes
     * give an empty list, and a card without a name gets an empty label.
     */
    override fun InitItemMakers(innerWidth: Float, innerHeight: Float) = arrayListOf<VListItemMaker>(
        AppListMaker({ done -> ServerApi.card.getCards(collection.id, collection.cardCount(), null, appHost.answer({ list: CardListFragment ->
            list.nodes().orEmpty().map { AppModels.card(it.fragments().cardFragment()) } }, done)) }) { card ->
            appHost.row(innerWidth, card.thumbImageUrl(), card.name() ?: "") { appHost.addLayer(LayerCard(appHost, collection, card)) }
        })
}
