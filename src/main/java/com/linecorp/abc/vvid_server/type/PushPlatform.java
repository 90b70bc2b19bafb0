/*
 * Maps the strings APNS and GCM to constants and back; RegisterPushDeviceInput writes the chosen
 * constant out through rawValue().
 */
package com.linecorp.abc.vvid_server.type;

public enum PushPlatform {
    APNS("APNS"), 
    GCM("GCM"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    PushPlatform(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Any other string, including null or "apns", resolves to $UNKNOWN.
     */
    public static PushPlatform safeValueOf(String rawValue) {
        for (PushPlatform enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
