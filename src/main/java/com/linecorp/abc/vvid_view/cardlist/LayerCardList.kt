/*
 * Layer that takes a card from DummyDataPool and requests that card's collection. In the callback,
 * it switches directly to a CardListScene built from the collection, the card and the collection's
 * cover image URL. Until the callback runs, no scene is set here.
 */
package com.linecorp.abc.vvid_view.cardlist

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VNormalLayer
import com.linecorp.abc.z.ZComponent

class LayerCardList(viewHost: ViewHost, val fromCardComp: ZComponent, width: Float, height: Float) : VNormalLayer(viewHost, width, height) {

    private val dataPool = DummyDataPool()

    init {
        val aCardData = dataPool.getACardData()
        dataPool.getCollection(viewHost, aCardData.collectionId()) { collectionData ->
            changeSceneDirect(
                CardListScene(
                    this@LayerCardList,
                    width,
                    height,
                    fromCardComp,
                    ACardViewData(
                        collectionData,
                        aCardData,
                        collectionData.coverImageUrl()
                    )
                )
            )
        }
    }
}
