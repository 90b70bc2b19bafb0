// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): constants.
package com.google.android.exoplayer2;

import java.util.UUID;

public final class C {
    /** The public Widevine DRM system id. */
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private C() { }
}
