package com.linecorp.abc.vvid

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.linecorp.abc.vvid_server.RequestDrmInfoMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.internal.task.CheckServerVersionTask
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.layers.LayerUpdate
import com.linecorp.abc.vvid_view.renderer.ViewResourcePool
import com.linecorp.abc.vvid_view.ui.VLayerRedirect
import com.linecorp.abc.vvid_view.ui.dialog.VDialogCenterPop
import com.linecorp.abc.vvid_view.ui.util.VText
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer
import com.linecorp.abc.z.res.ZResourcePool

/**
 * The app's host: the third argument of ViewHost is ZHost's design width (sizes are given for a
 * 360-wide screen), and the first layer is pushed once the view has its size and the user is signed in.
 */
class AppViewHost(view: View) : ViewHost(
    view,
    object : ViewResourcePool(view.context, ZResourcePool.Prop.Builder().build()) {},
    DESIGN_WIDTH,
    VText(R.string.view_cancel)
) {
    companion object {
        const val DESIGN_WIDTH = 360f

        /** Whether [version] is newer than [than], compared number by number ("1.10" is newer than "1.9"; a missing number counts as 0). */
        fun isNewer(version: String, than: String): Boolean {
            fun numbers(v: String) = Regex("\\d+").findAll(v).map { it.value.toInt() }.toList()
            val (a, b) = numbers(version) to numbers(than)
            return (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it > 0 } ?: false
        }
    }

    /** Signs in as a guest (registering the first time), then shows home; a failure shows the error dialog. */
    override fun initMe() {
        super.initMe()
        VLayerRedirect.Redirect(this) {
            VVIDLogin.login(VVIDLogin.LoginProvider.GUEST, object : VVIDLogin.OnLoginListener {
                override fun onSucceed(isSignedUp: Boolean) {
                    addLayer(LayerHome(this@AppViewHost))
                    CheckServerVersionTask(ServerSettings.instance.serverType) { if (isNewer(it, AppModules.VERSION_NAME)) showUpdate() }.execute()
                }
                override fun onFailed() = showError(getResouceString(R.string.error_login))
            })
        }
    }

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** VideoCachePool reports DrmInfomationRequestError for every plain video, which then plays: that one is only logged. */
    override fun treatError(errorType: TreatErrorType) {
        if (errorType == TreatErrorType.DrmInfomationRequestError) Log.w("AppViewHost", errorType.name) else showError(errorType.name)
    }

    /** Over home, when the server is newer than the app: its button opens the app's store page, its close (and back) removes it. */
    private fun showUpdate() {
        lateinit var layer: LayerUpdate
        layer = LayerUpdate(this, android.R.drawable.sym_def_app_icon, getResouceString(R.string.update_title), getResouceString(R.string.update_caption),
            getResouceString(R.string.update), getResouceString(R.string.close), {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
            }) { layer.removeLayer() }
        addLayer(layer)
    }

    fun showError(message: String) {
        VDialogCenterPop(this, getResouceString(R.string.error_title), message, getResouceString(R.string.ok), null, null) {}.show()
    }

    override fun requestDrmInfo(videoUrl: String, action: (VVIDVideoPlayer.DrmDashData?) -> Unit) {
        // No DRM data (or none to be had) plays the video as a plain file.
        ServerApi.drm.requestDrmInfo(videoUrl, object : ServerApi.OnApiListener<RequestDrmInfoMutation.Drm?> {
            override fun onResponse(data: RequestDrmInfoMutation.Drm?) {
                action(data?.let { VVIDVideoPlayer.DrmDashData(videoUrl, it.licenseUrl()) })
            }

            override fun onError(t: ResponseError) {
                action(null)
            }
        })
    }
}
