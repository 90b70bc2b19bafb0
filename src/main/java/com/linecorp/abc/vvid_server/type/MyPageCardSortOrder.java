/*
 * Converts between sort-order strings and constants: the three listed strings map to their own
 * constants and every other string maps to $UNKNOWN.
 */
package com.linecorp.abc.vvid_server.type;

public enum MyPageCardSortOrder {
    RECENTCARDACTIVITY("RECENTCARDACTIVITY"), 
    BRAND("BRAND"), 
    RECENTCOLLECTIONACTIVITY("RECENTCOLLECTIONACTIVITY"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    MyPageCardSortOrder(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Uses String.equals against each raw value in declaration order, so at most one constant can
     * match, and null input returns $UNKNOWN.
     */
    public static MyPageCardSortOrder safeValueOf(String rawValue) {
        for (MyPageCardSortOrder enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
