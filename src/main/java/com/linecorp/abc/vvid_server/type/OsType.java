/*
 * Maps the strings IOS and ANDROID to constants, and maps any other value, including null, to
 * $UNKNOWN.
 */
package com.linecorp.abc.vvid_server.type;

public enum OsType {
    IOS("IOS"), 
    ANDROID("ANDROID"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    OsType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Case-sensitive, so "ios" returns $UNKNOWN rather than IOS.
     */
    public static OsType safeValueOf(String rawValue) {
        for (OsType enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
