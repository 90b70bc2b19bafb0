/*
 * Builds the home list from three makers, whose order is the order of the rows: the profile from
 * the server, a fixed row for the card list, and one row per collection from the server. The
 * nickname layer reports a save through the shared monitor. Tapping a collection plays its entry
 * animation on a temporary layer, then opens LayerCollection.
 */
package com.linecorp.abc.vvid

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.CollectionListFragment
import com.linecorp.abc.vvid_server.fragment.UserFragment
import com.linecorp.abc.vvid_view.anim.collection.enter.VAnimEnterCollection
import com.linecorp.abc.vvid_view.cardlist.LayerCardList
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.model.VMonitor
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.VListItemMaker
import com.linecorp.abc.vvid_view.ui.VListItemMakerOnce
import com.linecorp.abc.vvid_view.ui.VSubLayerList
import com.linecorp.abc.vvid_view.ui.funcui.GachaButton

/**
 * The first layer: the user's nickname, a row that opens the card list, then one row per
 * collection of the backend with its gacha button; pulling it down loads them again.
 */
class LayerHome(private val appHost: AppViewHost) : VSubLayerList(appHost, appHost.getResouceString(R.string.app_name), refreshable = true) {
    /**
     * Handed to the list through setMonitor, so the nickname layer's callback can report a change
     * through it.
     */
    private val monitor = VMonitor().also { setMonitor(it) }

    override fun MakeListItemMakers(): ArrayList<VListItemMaker> = arrayListOf(
        AppListMaker({ done -> ServerApi.user.requestMyUserInfo(appHost.answer({ me: UserFragment -> listOf(me.profile()) }, done)) }) { profile ->
            appHost.row(listWidth(), null, profile.nickname().ifEmpty { appHost.getResouceString(R.string.nickname) }) {
                // An empty nickname shows the placeholder string, yet the layer still gets the
                // real profile.
                appHost.addLayer(LayerNickname(appHost, profile) { monitor.changed() })
            }
        },
        VListItemMakerOnce.OnceMaker(appHost) {
            // Built once with no server request; the card list layer fills the whole screen.
            appHost.row(listWidth(), null, appHost.getResouceString(R.string.home_card_list)) { appHost.addLayer(LayerCardList(appHost, it, appHost.width(), appHost.height())) }
        },
        AppListMaker({ done -> ServerApi.collection.getCollections(20, null, appHost.answer({ list: CollectionListFragment ->
            list.nodes().orEmpty().map { AppModels.collection(it.fragments().collectionFragment()) } }, done)) }) { collection ->
            val gacha = GachaButton(appHost, appHost.computeSizeByDesign(80f), collection, appHost.getResouceString(R.string.gacha),
                appHost.getResouceString(R.string.gacha_cards, collection.packSize()))
            // Only the first 20 collections are requested. The gacha button gets its own click
            // wrapper, so tapping it rolls the gacha; tapping the rest of the row enters the
            // collection.
            appHost.row(listWidth(), collection.coverImageUrl(), collection.title(), VClickWrapper(appHost, gacha) {
                AppGacha.roll(appHost, collection)
            }) { enter(collection) }
        })

    /** Plays the collection's entry on a layer of its own, then shows its cards. */
    private fun enter(collection: VMDataCollection) {
        // When the animation ends, the temporary layer is removed before LayerCollection is added,
        // so the animation does not stay under the list.
        appHost.showOnLayer { layer ->
            VAnimEnterCollection(appHost, appHost.width(), appHost.height(), collection, {}) {
                layer.removeLayer()
                appHost.addLayer(LayerCollection(appHost, collection))
            }
        }
    }
}
