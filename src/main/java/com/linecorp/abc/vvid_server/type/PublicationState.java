/*
 * Converts the four publication state strings to constants and back, with $UNKNOWN covering any
 * state string not listed here.
 */
package com.linecorp.abc.vvid_server.type;

public enum PublicationState {
    NOTPUBLISHED("NOTPUBLISHED"), 
    ACTIVATED("ACTIVATED"), 
    DEACTIVATED("DEACTIVATED"), 
    DISCARDED("DISCARDED"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    PublicationState(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Checks each constant's raw value with String.equals, so null input or a lowercase name such
     * as "activated" yields $UNKNOWN.
     */
    public static PublicationState safeValueOf(String rawValue) {
        for (PublicationState enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
