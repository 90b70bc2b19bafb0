// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the cache index database; the stand-in cache keeps no index.
package com.google.android.exoplayer2.database;

import android.content.Context;

public final class ExoDatabaseProvider {
    public ExoDatabaseProvider(Context context) { }
}
