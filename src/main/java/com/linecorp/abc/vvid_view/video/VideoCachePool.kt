/*
 * Builds ExoPlayer MediaSource objects for a media URL, picking a path once the host reports DRM
 * info. Without DRM info it waits for a prepared local file from the resource pool. With DRM info
 * it either streams Widevine DASH straight from the network or runs a background PrepareTask that
 * first downloads the stream into the shared SimpleCache and fetches an offline license. Results
 * reach the caller only through the callback, whose boolean is true on both DRM paths. Offline
 * license key set IDs are kept per pool, keyed by DASH URL.
 */
package com.linecorp.abc.vvid_view.video

import android.net.Uri
import android.os.AsyncTask
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaCrypto
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.offline.DashDownloader
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.ZResVideoUrl
import java.util.Hashtable

class VideoCachePool(private val viewHost: ViewHost) {

    private val context = viewHost.context
    private val USER_AGENT = Util.getUserAgent(context, context.packageName)
    /**
     * The PrepareTask downloader writes into this cache and the playback factory in onPostExecute
     * reads from it, so cached segments are served without a second network fetch.
     */
    private val sDownloadCache: SimpleCache = VideoCache.getInstance(context)

    /**
     * DASH URL to offline license key set ID, shared by every PrepareTask of this pool, so a
     * repeat prepare for the same URL skips the license request.
     */
    private val hash: Hashtable<String, ByteArray?> = Hashtable()

    /**
     * doInBackground does the blocking download and license work, then onPostExecute builds the
     * MediaSource and calls the callback.
     */
    inner class PrepareTask(val drmDashData: VVIDVideoPlayer.DrmDashData, val callback: (CallbackType, MediaSource?, Boolean) -> Unit) :
        AsyncTask<Void, Void, Boolean>() {
        private val bandwidthMeter =
            DefaultBandwidthMeter()

        // Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
        private var offlineLicenseKeySetId: ByteArray? = null

        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                // Download content
                val dataSourceFactory = DefaultHttpDataSourceFactory(USER_AGENT, bandwidthMeter)
                val cacheDataSourceFactory =
                    DefaultDataSourceFactory(context, bandwidthMeter, dataSourceFactory)
                val downloaderConstructorHelper =
                    DownloaderConstructorHelper(sDownloadCache, cacheDataSourceFactory)
                // The empty stream key list makes the downloader select every representation in
                // the manifest.
                val dashDownloader = DashDownloader(
                    Uri.parse(drmDashData.drmDashUrl),
                    ArrayList(),
                    downloaderConstructorHelper
                )
                // Blocks until the whole stream is in sDownloadCache; progress reports are
                // ignored.
                dashDownloader.download { _, _, _ -> }

                // Download License
                offlineLicenseKeySetId = hash[drmDashData.drmDashUrl]

                // Only on a cache miss: load the manifest, read DRM init data from the first
                // period, and download a Widevine license for it.
                if (offlineLicenseKeySetId == null) {
                    val offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                        drmDashData.drmLicenseUrl,
                        dataSourceFactory
                    )
                    val datasource: DataSource = dataSourceFactory.createDataSource()
                    val manifest = DashUtil.loadManifest(datasource, Uri.parse(drmDashData.drmDashUrl))
                    val drmInitData = DashUtil.loadDrmInitData(datasource, manifest.getPeriod(0))
                    offlineLicenseKeySetId =
                        if (drmInitData != null) offlineLicenseHelper.downloadLicense(drmInitData) else null
                    hash[drmDashData.drmDashUrl] = offlineLicenseKeySetId
                }
            } catch (e: Exception) {
                // Any failure in the download or license steps becomes false, which onPostExecute
                // reports as FailDrmDownload with no source.
                e.printStackTrace()
                return false
            }
            return true
        }

        override fun onPostExecute(result: Boolean) {
            if (result) {
                // Play video using downloaded content and license.
                val dataSourceFactory =
                    DefaultDataSourceFactory(
                        context,
                        bandwidthMeter,
                        DefaultHttpDataSourceFactory(USER_AGENT, bandwidthMeter)
                    )
                // Reads segments from sDownloadCache and uses the network factory for anything not
                // cached.
                val cacheDataSourceFactory = CacheDataSourceFactory(sDownloadCache, dataSourceFactory)

                val drmCallback: HttpMediaDrmCallback = HttpMediaDrmCallback(
                    drmDashData.drmLicenseUrl, DefaultHttpDataSourceFactory(
                        USER_AGENT
                    )
                )

                val drmSession: DefaultDrmSessionManager<ExoMediaCrypto> = DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .build(drmCallback)
                // With a key set ID, MODE_PLAYBACK makes the session use the stored offline
                // license; otherwise the default mode requests one through drmCallback.
                if (offlineLicenseKeySetId != null) {
                    drmSession.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, offlineLicenseKeySetId)
                }

                val dashMediaSource = DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(cacheDataSourceFactory),
                    cacheDataSourceFactory
                )
                    .setDrmSessionManager(drmSession)
                    .createMediaSource(Uri.parse(drmDashData.drmDashUrl))
                callback(CallbackType.Success, dashMediaSource, true)
            } else {
                callback(CallbackType.FailDrmDownload, null, true)
            }
            super.onPostExecute(result)
        }
    }

    /**
     * FailDrmInfoNull is also sent with a usable source when a media URL has no DRM info.
     */
    enum class CallbackType {
        Success, FailDrmInfoNull, FailDrmDownload
    }

    /**
     * Re-schedules itself through viewHost.waitAndRun each time the resource is not prepared at
     * the current sync time or has no file, so action runs once, only after both hold.
     */
    private fun videoResWaitAndRun(res: ZResVideoUrl, action:()->Unit) {
        if (res.isPrepared(ZSyncTime.currentTimeMillis()) && res.getFile() != null){
            action()
        }else{
            viewHost.waitAndRun {
                videoResWaitAndRun(res, action)
            }
        }
    }

    fun requestMediaSource(
        mediaUrl: String,
        preCache: Boolean,
        callback: (CallbackType, MediaSource?, Boolean) -> Unit
    ) {
        // A null drmInfo selects the plain-file path; otherwise the DRM DASH paths run.
        viewHost.requestDrmInfo(mediaUrl){ drmInfo ->
            // no drm
            if (drmInfo == null) {
                // video cache 확인
                val urlVideo = viewHost.resourcePool.getUrlVideo(mediaUrl)
                videoResWaitAndRun(urlVideo) {
                    // Plays the downloaded file by its file URI, not the original media URL.
                    val mediaSource = ExtractorMediaSource.Factory(DefaultDataSourceFactory(context, DefaultHttpDataSourceFactory(
                        USER_AGENT))).createMediaSource(Uri.fromFile(urlVideo.getFile()))
                    // The callback is deferred through waitAndRun instead of being called
                    // directly.
                    viewHost.waitAndRun {
                        callback(CallbackType.FailDrmInfoNull, mediaSource, false)
                    }
                }
            // drm
            } else {
                // preparing
                if (preCache) {
                    // The callback fires later from onPostExecute, after the download and license
                    // work finish.
                    PrepareTask(drmInfo, callback).execute()
                } else {
                    // play
                    val bandwidthMeter = DefaultBandwidthMeter()
                    // drm callback
                    val drmCallback : HttpMediaDrmCallback = HttpMediaDrmCallback(
                        drmInfo.drmLicenseUrl, DefaultHttpDataSourceFactory(
                            USER_AGENT
                        )
                    )

                    // DRM session manager.
                    val drmSession: DefaultDrmSessionManager<ExoMediaCrypto> = DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(
                        C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                        .build(drmCallback)

                    // No cache here: this path streams the DASH content from the network and the
                    // session fetches its license online each time.
                    val dataSourceFactory =
                        DefaultDataSourceFactory(
                            viewHost.context,
                            bandwidthMeter,
                            DefaultHttpDataSourceFactory(USER_AGENT, bandwidthMeter)
                        )

                    val dashMediaSource: MediaSource = DashMediaSource.Factory(
                        DefaultDashChunkSource.Factory(dataSourceFactory),
                        dataSourceFactory
                    )
                        .setDrmSessionManager(drmSession)
                        .createMediaSource(Uri.parse(drmInfo.drmDashUrl))

                    // Called synchronously, unlike the plain-file and pre-cache paths.
                    callback(CallbackType.Success , dashMediaSource, true)
                }
            }
        }
    }
}
