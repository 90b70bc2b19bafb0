// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): a DRM engine and its provider.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public interface ExoMediaDrm {
    interface Provider {
        ExoMediaDrm acquireExoMediaDrm(UUID uuid);
    }
}
