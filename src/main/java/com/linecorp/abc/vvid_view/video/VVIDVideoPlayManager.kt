/*
 * Holds four video layouts set by bindVideoViewOver, three bottom layers chosen by BottomType and
 * one overlay layer, plus a VideoCachePool for the host. playAtBottom and playAtOverFullscreen
 * delegate to a layout and return the player it gives back. Both need bindVideoViewOver to have
 * run first, because the non-null assertion on an unbound layout throws. recycle, pauseByActivity
 * and resumeByActivity fan out to every bound layout and skip unbound ones.
 */
package com.linecorp.abc.vvid_view.video

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZHost

class VVIDVideoPlayManager (
    val viewHost: ViewHost
) {
    private var vLayoutBottomUpper: VideoLayout? = null
    private var vLayoutBottomMiddle: VideoLayout? = null
    private var vLayoutBottomUnder: VideoLayout? = null
    private var vLayoutOver: VideoLayout? = null

    val context: Context = viewHost.context
    val videoCachePool: VideoCachePool = VideoCachePool(viewHost)

    fun playAtOverFullscreen(host : ZHost, assetPath: String, autoStart: Boolean, eventListener: VVIDVideoPlayer.VideoPlayerEventListener): VVIDVideoPlayer {
        val dataSourceFactory = DataSource.Factory { AssetDataSource(context) }
        val videoSource = ExtractorMediaSource(
            Uri.parse("assets:///" + assetPath),
            dataSourceFactory,
            DefaultExtractorsFactory(),
            null,
            null
        )
        return vLayoutOver!!.playFullscreen(host, false, videoSource, autoStart, eventListener)
    }

    /**
     * Maps the type to a field: Upper uses the layout bound as bottomOverViewLayout, Middle uses
     * bottomDefaultViewLayout, and Under uses bottomUnderViewLayout.
     */
    fun playAtBottom(host : ZHost, type: BottomType, isDrmPlayer: Boolean, mdeiaSource: MediaSource, size: Float, sizeIsHeight: Boolean, autoStart: Boolean, eventListener : VVIDVideoPlayer.VideoPlayerEventListener? = null) : VVIDVideoPlayer {
        return when(type) {
            BottomType.Upper -> vLayoutBottomUpper
            BottomType.Middle -> vLayoutBottomMiddle
            BottomType.Under -> vLayoutBottomUnder
        }!!.play(host, isDrmPlayer, mdeiaSource, size, sizeIsHeight, autoStart, eventListener)
    }

    /**
     * Parameter names differ from the field names: "default" is stored as Middle and "over" as
     * Upper.
     */
    fun bindVideoViewOver(
            bottomUnderViewLayout: VideoLayout,
            bottomDefaultViewLayout: VideoLayout,
            bottomOverViewLayout: VideoLayout,
            overViewLayout: VideoLayout) {
        vLayoutBottomUnder = bottomUnderViewLayout
        vLayoutBottomMiddle = bottomDefaultViewLayout
        vLayoutBottomUpper = bottomOverViewLayout
        vLayoutOver = overViewLayout
    }

    /**
     * Unbinds the player of each layout in the order Under, Middle, Upper, then the overlay.
     */
    fun recycle() {
        vLayoutBottomUnder?.unBindPlayer()
        vLayoutBottomMiddle?.unBindPlayer()
        vLayoutBottomUpper?.unBindPlayer()
        vLayoutOver?.unBindPlayer()
    }

    fun pauseByActivity() {
        vLayoutBottomUnder?.pauseByActivity()
        vLayoutBottomMiddle?.pauseByActivity()
        vLayoutBottomUpper?.pauseByActivity()
        vLayoutOver?.pauseByActivity()
    }

    fun resumeByActivity() {
        vLayoutBottomUnder?.resumeByActivity()
        vLayoutBottomMiddle?.resumeByActivity()
        vLayoutBottomUpper?.resumeByActivity()
        vLayoutOver?.resumeByActivity()
    }


    enum class BottomType {
        Upper,
        Middle,
        Under
    }

    companion object {
        /**
         * A mutable companion value, shared by every instance and not read in this class.
         */
        var DRM_Playing_Time_for_Debug = 0L
    }
}
