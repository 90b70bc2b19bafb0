// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): a data source and its factory. The stand-in player reads media through MediaPlayer, so a data source only carries its setup.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
