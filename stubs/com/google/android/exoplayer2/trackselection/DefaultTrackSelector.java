// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): track selection; MediaPlayer picks the tracks itself.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
}
