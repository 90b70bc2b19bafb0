// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): playback speed settings (only passed to listeners).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
