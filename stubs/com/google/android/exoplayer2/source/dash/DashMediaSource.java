// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): a DASH stream with its DRM session. MediaPlayer plays no DRM DASH, so the stand-in player reports it as a playback error.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource implements MediaSource {
    public final Uri manifestUri;
    public final DefaultDrmSessionManager<?> drmSessionManager;

    private DashMediaSource(Uri manifestUri, DefaultDrmSessionManager<?> drmSessionManager) {
        this.manifestUri = manifestUri;
        this.drmSessionManager = drmSessionManager;
    }

    public static final class Factory {
        private DefaultDrmSessionManager<?> drmSessionManager;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) { }

        public Factory setDrmSessionManager(DefaultDrmSessionManager<?> drmSessionManager) {
            this.drmSessionManager = drmSessionManager;
            return this;
        }

        public DashMediaSource createMediaSource(Uri manifestUri) {
            return new DashMediaSource(manifestUri, drmSessionManager);
        }
    }
}
