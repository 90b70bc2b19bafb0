// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the media download cache: a folder, made on creation.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import java.io.File;

public final class SimpleCache {
    public final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, ExoDatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }
}
