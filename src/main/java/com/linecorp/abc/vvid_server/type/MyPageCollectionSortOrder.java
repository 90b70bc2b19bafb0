/*
 * Turns collection sort-order strings into constants and back; a string that matches none of the
 * three known values becomes $UNKNOWN.
 */
package com.linecorp.abc.vvid_server.type;

public enum MyPageCollectionSortOrder {
    RECENTACTIVITY("RECENTACTIVITY"), 
    RECENTRELEASE("RECENTRELEASE"), 
    BRAND("BRAND"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    MyPageCollectionSortOrder(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Matching is exact, so "brand" or " BRAND" with a space is unknown, and a null argument also
     * falls through to $UNKNOWN.
     */
    public static MyPageCollectionSortOrder safeValueOf(String rawValue) {
        for (MyPageCollectionSortOrder enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
