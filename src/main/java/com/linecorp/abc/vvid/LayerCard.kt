/*
 * Shows one card large in a full-screen scene, with a flip button and, only when the server
 * reports that the user owns a copy, a share button. The card's rectangle is computed first and
 * shared by the viewer, its renderer and the button layout. The scene sends the back key to the
 * viewer. Sharing first fetches a short link, then opens the share dialog with it.
 */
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
 * A card in the viewer with the effect of its contents and a button that turns it over; back first
 * undoes a zoom, then closes the page. A card the user owns can be shared.
 */
class LayerCard(private val appHost: AppViewHost, private val collection: VMDataCollection, private val card: VMDataCard) :
    VNormalLayer(appHost, appHost.width(), appHost.height()) {
    /**
     * The card is sized to 70% of the width and centred: with width 1000 and a computed width of
     * 700, left = (1000 - 700) / 2 = 150 and right = (1000 + 700) / 2 = 850. Its top sits at
     * BOTTOM_SUB_HEADER and its height is the computed y.
     */
    private val cardRect = card.computeSize(appHost.width() * 0.7f, false).let {
        RectF((appHost.width() - it.x) / 2f, appHost.BOTTOM_SUB_HEADER, (appHost.width() + it.x) / 2f, appHost.BOTTOM_SUB_HEADER + it.y)
    }
    private val scene = object : ZCompScene(this@LayerCard, appHost.width(), appHost.height(), collection.backgroundSecondary) {
        // Returns true only for back when the viewer takes it. Any other key, or a back the viewer
        // declines, returns false.
        override fun onKeyDown(keyCode: Int, event: KeyEvent?) = keyCode == KeyEvent.KEYCODE_BACK && viewer.onKeyBack()
    }
    /**
     * Initialisers run in the order written, so scene and cardRect already exist here; the scene's
     * key handler reads viewer only once a key arrives.
     */
    val viewer: CardViewerNew = AppModels.viewerData(collection, card, cardRect).let {
        CardViewerNew(appHost, scene, it, cardRect, CardViewerResourceRenderer(appHost, it, cardRect)) {}
    }

    /**
     * Must be initialised before init, because addButton reads it; moving init above this line
     * would leave it 0.
     */
    private val buttonWidth = appHost.computeSizeByDesign(140f)

    init {
        // Puts the viewer at the rectangle's top-left, the same rectangle its renderer was given.
        viewer.makeSetter(ZComponent.SingleValuePropertyType.X).set(cardRect.left)
        viewer.makeSetter(ZComponent.SingleValuePropertyType.Y).set(cardRect.top)
        scene.addChild(viewer)
        changeSceneDirect(scene)
        waitAndRunWhileAlive(300) { viewer.afterCardShowMotion() }
        // The flip button goes left of the middle.
        addButton(R.string.flip, -1) { viewer.turnFace() }
        // Asks for at most one owned copy of this card. Null nodes map to an empty list, so no
        // share button is added; otherwise the share button goes on the default right side and
        // shares the first copy.
        ServerApi.collectibleCard.getMyCollectibleCardsByCardId(card.id, 1, null, appHost.answer({ list: CollectibleCardListFragment ->
            list.nodes().orEmpty().map { AppModels.collectibleCard(it.fragments().collectibleCardFragment()) } }) { owned ->
            owned.firstOrNull()?.let { addButton(R.string.share) { share(it) } }
        })
    }

    /** A button under the card, left of the middle (side -1) or right of it (1). */
    private fun addButton(text: Int, side: Int = 1, action: () -> Unit) {
        // Both buttons keep 2 × gap between them around the middle. With width 1000, button width
        // 140 and gap 8, the left button starts at 500 - 8 - 140 = 352 and the right one at 508.
        // Both sit 24 design units below the card.
        val gap = appHost.computeSizeByDesign(8f)
        scene.addChild(VClickWrapper(appHost, DialogShareImageAndText.MakeShareButton(appHost, appHost.getResouceString(text), buttonWidth)) { action() }.apply {
            makeSetter(ZComponent.SingleValuePropertyType.X).set(appHost.width() / 2f + if (side < 0) -gap - buttonWidth else gap)
            makeSetter(ZComponent.SingleValuePropertyType.Y).set(cardRect.bottom + appHost.computeSizeByDesign(24f))
        })
    }

    /**
     * The short link is requested for "/card/{id}" under serverRootUrl + "link"; the dialog opens
     * through waitAndRun and gets the same share string twice.
     */
    private fun share(owned: VMDataCollectibleCard) {
        val share = appHost.getResouceString(R.string.share)
        ServerApi.shortLink.getShortLink("${ServerConstants.serverRootUrl}link", "/card/${card.id}", null, appHost.answer({ url: String -> url }) { url ->
            appHost.waitAndRun { DialogShareImageAndText.ShareCardDialog(appHost, collection, card, owned, url, share, share) }
        })
    }
}
