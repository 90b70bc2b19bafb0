// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): one period of a DASH manifest.
package com.google.android.exoplayer2.source.dash.manifest;

public final class Period {
}
