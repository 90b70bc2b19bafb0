// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): offline Widevine licences. There is no Widevine licence service here, so every download is refused.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.DataSource;
import java.io.IOException;

public final class OfflineLicenseHelper {
    private final String licenseUrl;

    private OfflineLicenseHelper(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public static OfflineLicenseHelper newWidevineInstance(String defaultLicenseUrl, DataSource.Factory httpDataSourceFactory) {
        return new OfflineLicenseHelper(defaultLicenseUrl);
    }

    public byte[] downloadLicense(DrmInitData drmInitData) throws IOException {
        throw new IOException("Widevine offline licences are not available: " + licenseUrl);
    }
}
