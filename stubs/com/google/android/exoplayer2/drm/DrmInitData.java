// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): DRM init data read from a manifest.
package com.google.android.exoplayer2.drm;

public final class DrmInitData {
}
