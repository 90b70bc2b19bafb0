// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the licence request over HTTP; it keeps the licence URL, and no licence is fetched.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.DataSource;

public final class HttpMediaDrmCallback {
    public final String licenseUrl;

    public HttpMediaDrmCallback(String licenseUrl, DataSource.Factory dataSourceFactory) {
        this.licenseUrl = licenseUrl;
    }
}
