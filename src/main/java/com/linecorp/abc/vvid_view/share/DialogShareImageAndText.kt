/*
 * Opens a bottom-up share dialog only after its image resource is ready and saved, then shows that
 * image with a single share button. The public companion entry points either build the share text
 * (card) or take it as given (collection complete), and both hand off to ShareDialogCore.
 * ShareDialogCore shows a loading redirect layer and polls the resource through wait until it
 * reports prepared. It then saves the image to the media store at 1080 by 1080 and opens the
 * dialog with the resulting Uri. Inside the dialog, makeInnerUI fades the image in once it can
 * draw, and the button sends the Uri and text to the host's share call.
 */
package com.linecorp.abc.vvid_view.share

import android.net.Uri
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollectibleCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.renderer.VResImageForShare
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.VLayerRedirect
import com.linecorp.abc.vvid_view.ui.VVButton
import com.linecorp.abc.vvid_view.ui.dialog.VDialog
import com.linecorp.abc.vvid_view.ui.dialog.VDialogBottomUp
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing
import java.text.SimpleDateFormat
import java.util.Locale

class DialogShareImageAndText(
    val vHost: ViewHost,
    title: String,
    private val shareButtonString: String,
    private val shareImageRes: VResImageForShare,
    private val shareImageFileUri: Uri,
    private val shareText: String,
    private val resultAction: ((VDialog.ActionResult) -> Unit)? = null
) : VDialogBottomUp(
    vHost,
    title,
    resultAction = resultAction
) {
    companion object {
        /**
         * Width is passed in, while the height comes from the host's design scaling of 46, so the
         * button keeps its design proportions on any screen.
         */
        fun MakeShareButton(viewHost: ViewHost, shareString: String, shareButtonWidth: Float): ZComponent {
            return VVButton.Builder(viewHost)
                .backgroundColor(VColor.labelPrimary)
                .text(VFont.title16, VColor.backgroundPrimary, shareString)
                .horizontalAlign(ZConst.AlignHorizontal.Center)
                .build(shareButtonWidth, viewHost.computeSizeByDesign(46.0f))
        }

        /**
         * Readiness is checked against the current sync time. When the resource is not ready, the
         * check reschedules itself on the waiting layer, so polling stops once that layer dies and
         * action then never runs.
         */
        private fun wait(waitLayer: VLayerRedirect, shareRes: VResImageForShare, action: (shareRes: VResImageForShare) -> Unit) {
            if (shareRes.isPrepared(ZSyncTime.currentTimeMillis())) {
                action(shareRes)

            } else {
                waitLayer.waitAndRunWhileAlive {
                    wait(waitLayer, shareRes, action)
                }
            }
        }

        fun ShareCollectionComplete(
            viewHost: ViewHost,
            collectionData: VMDataCollection,
            cardDatas: Array<VMDataCard>,
            uiTitle: String,
            uiButtonTag: String,
            shareText: String,
            resultAction: ((VDialog.ActionResult) -> Unit)? = null
        ) {
            // The image comes from the host's resource pool, and the text is used exactly as
            // supplied, unlike ShareCardDialog, which composes its own.
            ShareDialogCore(
                viewHost, uiTitle, uiButtonTag,
                viewHost.viewResourcePool.getShareCollectionCompleteImage(collectionData, cardDatas),
                shareText,
                resultAction = resultAction
            )
        }

        fun ShareCardDialog(
            viewHost: ViewHost,
            collectionData: VMDataCollection,
            cardData: VMDataCard,
            collectibleCard: VMDataCollectibleCard,
            shareCardUrl: String,
            uiTitle: String,
            uiButtonTag: String,
            resultAction: ((VDialog.ActionResult) -> Unit)? = null
        ) {
            // 공유 시 본문에 넣을 텍스트 만들기
            val shareText = StringBuilder().apply {
                append("[VVID] ${collectionData.title()}\n")

                // A formatting exception is swallowed so the rest of the text is still built with
                // an empty date part. A nonempty result of the "yy.MM.dd HH:mm" pattern is wrapped
                // in parentheses.
                val ownedSince = try {
                    val sdf = SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault())
                    sdf.format(collectibleCard.ownedSince()).let {
                        if (it.isNotEmpty()) "($it)"
                        else it
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    ""
                }

                // The line reads "- Card : <code> / No.<number> <date>" and keeps a trailing space
                // when the date part is empty.
                append("- Card : ${VMDataCard.GetCardCode(collectionData, cardData)} / No.${collectibleCard.number()} $ownedSince\n")

                // Hashtags are written only when there is at least one, after a blank line, each
                // with a leading # and a trailing space. The URL follows on its own line in either
                // case.
                if (collectionData.hashtagCount() > 0) {
                    append("\n")

                    for (n in 0 until collectionData.hashtagCount()) {
                        append("#${collectionData.getAHashtag(n)} ")
                    }
                }

                append("\n$shareCardUrl")
            }

            ShareDialogCore(
                viewHost, uiTitle, uiButtonTag,
                viewHost.viewResourcePool.getShareCardImage(collectionData, cardData),
                shareText.toString(), resultAction
            )
        }

        /**
         * Nothing is shown to the user but the loading layer until the resource is prepared and
         * saved, so a slow image delays the dialog rather than showing it empty.
         */
        private fun ShareDialogCore(
            viewHost: ViewHost,
            uiTitle: String,
            uiButtonTag: String,
            shareRes: VResImageForShare,
            shareText: String,
            resultAction: ((VDialog.ActionResult) -> Unit)? = null
        ) {
            // UI 데이터 준비 시까지 대기
            VLayerRedirect.Redirect(
                viewHost,
                VLayerRedirect.RedirectProp.Builder(viewHost).loading().build()
            ) { rdLayer ->
                wait(rdLayer, shareRes) { res ->
                    res.saveImageToMediaStore(1080, 1080) { uri ->
                        if (uri != null && rdLayer.isAlive()) {
                            // The dialog opens only when saving returned a Uri and the loading
                            // layer is still alive. Otherwise the layer is removed, and neither a
                            // dialog nor a result callback follows.
                            DialogShareImageAndText(viewHost, uiTitle, uiButtonTag, res, uri, shareText, resultAction)
                                .show()
                        } else {
                            rdLayer.removeLayer()
                        }
                    }
                }
            }
        }
    }

    /**
     * The image is a square of side uiWidth whose corner radius scales with height. With a uiWidth
     * of 300, the radius is 300 × 0.0333 ≈ 10.
     */
    override fun makeInnerUI(layer: ZCompLayer, uiWidth: Float): ZComponent {
        // -- 공유할 대표 이미지 --
        val entity =
            ZCompEntity2(
                host,
                ZEntityImage2(
                    host,
                    host.resourcePool.getRoundRectClipImage(
                        shareImageRes,
                        1.0f,
                        1.0f,
                        roundRate = 0.033333333333f,
                        roundRateIsByHeight = true,
                        ZConst.AlignHorizontal.Center,
                        ZConst.AlignVertical.Center),
                    uiWidth,
                    uiWidth))
        // The image starts fully transparent so it does not appear half-loaded before it can draw.
        entity.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.0f)

        // 이미지가 그릴 준비가 되면 서서히 나타나게 함
        fun fadeInWhenReady() {
            // This polls the same way as wait, retrying only while the entity is alive, and then
            // animates to full opacity over 500 ms.
            if (entity.readyToDraw()) {
                entity.animateAlphaRate(1f, 500L, VEasing.EaseInOutSine)
            } else {
                entity.waitAndRunWhileAlive { fadeInWhenReady() }
            }
        }
        fadeInWhenReady()

        return ZCompLayoutVertical(vHost)
            // 피처 이미지
            .addChildAnd(entity)
            // [간격]
            .addSpaceAnd(size(25.0f))
            // 공유 버튼
            .addChildAnd(
                VClickWrapper(
                    host,
                    MakeShareButton(
                        viewHost,
                        shareButtonString,
                        uiWidth)
                ) {
                    // The share uses the file Uri saved in ShareDialogCore rather than the
                    // in-memory resource, and the button label is passed along with it.
                    vHost.ShareImageAndText(shareImageFileUri, shareText, shareButtonString)

                    // The layer is removed before the callback, so resultAction runs after the
                    // dialog has been dismissed.
                    layer.removeLayer()
                    resultAction?.invoke(VDialog.ActionResult.Positive)
                })
    }
}
