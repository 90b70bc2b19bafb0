/*
 * Maps the four nickname-check result strings to constants, and maps any result string that is not
 * listed to $UNKNOWN instead of failing.
 */
package com.linecorp.abc.vvid_server.type;

public enum NicknameAvailability {
    AVAILABLE("AVAILABLE"), 
    ALREADYTAKEN("ALREADYTAKEN"), 
    INVALID("INVALID"), 
    FORBIDDEN("FORBIDDEN"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    NicknameAvailability(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Walks values() comparing each stored string with String.equals, so a null or a differently
     * cased input returns $UNKNOWN.
     */
    public static NicknameAvailability safeValueOf(String rawValue) {
        for (NicknameAvailability enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
