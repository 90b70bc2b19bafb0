// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): a DASH manifest.
package com.google.android.exoplayer2.source.dash.manifest;

public final class DashManifest {
    private final java.util.List<Period> periods;

    public DashManifest(java.util.List<Period> periods) {
        this.periods = periods;
    }

    public Period getPeriod(int index) {
        return periods.get(index);
    }
}
