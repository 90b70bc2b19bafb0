// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the platform DRM engine. Widevine is not rebuilt here: it only names the scheme.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm {
    public static final ExoMediaDrm.Provider DEFAULT_PROVIDER = FrameworkMediaDrm::new;

    public final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }
}
