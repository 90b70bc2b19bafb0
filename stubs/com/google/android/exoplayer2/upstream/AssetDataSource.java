// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): reads from the app assets.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class AssetDataSource implements DataSource {
    public final Context context;

    public AssetDataSource(Context context) {
        this.context = context;
    }
}
