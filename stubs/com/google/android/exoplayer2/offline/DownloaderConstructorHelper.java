// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the cache and data source a downloader writes through.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public final class DownloaderConstructorHelper {
    public final SimpleCache cache;
    public final DataSource.Factory upstreamFactory;

    public DownloaderConstructorHelper(SimpleCache cache, DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }
}
