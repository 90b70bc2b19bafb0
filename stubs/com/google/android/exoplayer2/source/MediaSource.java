// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): a playable media source.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
