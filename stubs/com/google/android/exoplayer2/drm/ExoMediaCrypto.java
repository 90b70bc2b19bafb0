// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): marker type of DRM crypto objects.
package com.google.android.exoplayer2.drm;

public interface ExoMediaCrypto {
}
