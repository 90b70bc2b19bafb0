package com.linecorp.abc.vvid

import android.graphics.RectF
import android.view.KeyEvent
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.ServerConstants
import com.linecorp.abc.vvid_server.fragment.CollectibleCardListFragment
import com.linecorp.abc.vvid_view.card.CardViewerNew
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollectibleCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.share.DialogShareImageAndText
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.VNormalLayer
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZComponent

/**
 * A card in the viewer with the effect of its contents; back first undoes a zoom, then closes the
 * page. A card the user owns can be shared.
 */
class LayerCard(private val appHost: AppViewHost, private val collection: VMDataCollection, private val card: VMDataCard) :
    VNormalLayer(appHost, appHost.width(), appHost.height()) {
    private val cardRect = card.computeSize(appHost.width() * 0.7f, false).let {
        RectF((appHost.width() - it.x) / 2f, appHost.BOTTOM_SUB_HEADER, (appHost.width() + it.x) / 2f, appHost.BOTTOM_SUB_HEADER + it.y)
    }
    private val scene = object : ZCompScene(this@LayerCard, appHost.width(), appHost.height(), collection.backgroundSecondary) {
        override fun onKeyDown(keyCode: Int, event: KeyEvent?) = keyCode == KeyEvent.KEYCODE_BACK && viewer.onKeyBack()
    }
    val viewer: CardViewerNew = AppModels.viewerData(collection, card, cardRect).let {
        CardViewerNew(appHost, scene, it, cardRect, CardViewerResourceRenderer(appHost, it, cardRect)) {}
    }

    init {
        viewer.makeSetter(ZComponent.SingleValuePropertyType.X).set(cardRect.left)
        viewer.makeSetter(ZComponent.SingleValuePropertyType.Y).set(cardRect.top)
        scene.addChild(viewer)
        changeSceneDirect(scene)
        waitAndRunWhileAlive(300) { viewer.afterCardShowMotion() }
        ServerApi.collectibleCard.getMyCollectibleCardsByCardId(card.id, 1, null, appHost.answer({ list: CollectibleCardListFragment ->
            list.nodes().orEmpty().map { AppModels.collectibleCard(it.fragments().collectibleCardFragment()) } }) { owned ->
            owned.firstOrNull()?.let { addShareButton(it) }
        })
    }

    private fun addShareButton(owned: VMDataCollectibleCard) {
        val share = appHost.getResouceString(R.string.share)
        val width = appHost.computeSizeByDesign(200f)
        scene.addChild(VClickWrapper(appHost, DialogShareImageAndText.MakeShareButton(appHost, share, width)) {
            ServerApi.shortLink.getShortLink("${ServerConstants.serverRootUrl}api/link", "/card/${card.id}",
                null, appHost.answer({ url: String -> url }) { url ->
                    appHost.waitAndRun {
                        DialogShareImageAndText.ShareCardDialog(appHost, collection, card, owned, url, share, share)
                    }
                })
        }.apply {
            makeSetter(ZComponent.SingleValuePropertyType.X).set((appHost.width() - width) / 2f)
            makeSetter(ZComponent.SingleValuePropertyType.Y).set(cardRect.bottom + appHost.computeSizeByDesign(24f))
        })
    }
}
