// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the DRM session manager; it records the scheme, the licence callback and the mode. A source that needs it is refused by the stand-in player.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class DefaultDrmSessionManager<T extends ExoMediaCrypto> {
    public static final int MODE_PLAYBACK = 0;

    public final UUID uuid;
    public final HttpMediaDrmCallback callback;
    private int mode = MODE_PLAYBACK;
    private byte[] offlineLicenseKeySetId;

    private DefaultDrmSessionManager(UUID uuid, HttpMediaDrmCallback callback) {
        this.uuid = uuid;
        this.callback = callback;
    }

    public void setMode(int mode, byte[] offlineLicenseKeySetId) {
        this.mode = mode;
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
    }

    public static final class Builder {
        private UUID uuid = com.google.android.exoplayer2.C.WIDEVINE_UUID;

        public Builder setUuidAndExoMediaDrmProvider(UUID uuid, ExoMediaDrm.Provider provider) {
            this.uuid = uuid;
            return this;
        }

        public DefaultDrmSessionManager<ExoMediaCrypto> build(HttpMediaDrmCallback callback) {
            return new DefaultDrmSessionManager<>(uuid, callback);
        }
    }
}
