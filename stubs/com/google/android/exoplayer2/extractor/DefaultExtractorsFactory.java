// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the container extractors; the stand-in player leaves demuxing to android.media.MediaPlayer.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
