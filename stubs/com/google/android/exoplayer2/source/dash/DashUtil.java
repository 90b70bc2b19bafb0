// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): DASH manifest reading. DASH is not handled here, so each call is refused.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.upstream.DataSource;
import java.io.IOException;

public final class DashUtil {
    private DashUtil() { }

    public static DashManifest loadManifest(DataSource dataSource, Uri uri) throws IOException {
        throw new IOException("DASH manifests are not read here: " + uri);
    }

    public static DrmInitData loadDrmInitData(DataSource dataSource, Period period) throws IOException {
        throw new IOException("DASH manifests are not read here");
    }
}
