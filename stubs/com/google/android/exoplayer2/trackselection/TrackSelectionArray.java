// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the selected tracks (only passed to listeners).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
