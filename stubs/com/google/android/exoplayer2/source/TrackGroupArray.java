// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the tracks of a source (only passed to listeners).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
