// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): bandwidth estimate (not measured here).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
