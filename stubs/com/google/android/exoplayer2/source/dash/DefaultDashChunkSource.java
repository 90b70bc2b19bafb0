// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the DASH segment loader settings.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) { }
    }
}
