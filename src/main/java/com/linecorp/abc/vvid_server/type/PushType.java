/*
 * Maps the six push category strings to constants and back through rawValue(), and sends any
 * category string that is not listed to $UNKNOWN.
 */
package com.linecorp.abc.vvid_server.type;

public enum PushType {
    NOTICE("NOTICE"), 
    MARKETING("MARKETING"), 
    NEWCOLLECTION("NEWCOLLECTION"), 
    NEWBRAND("NEWBRAND"), 
    TRADING("TRADING"), 
    COLLECTIONSALEENDS("COLLECTIONSALEENDS"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    PushType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Compares raw values exactly in declaration order, so null input or a lowercase name returns
     * $UNKNOWN rather than throwing.
     */
    public static PushType safeValueOf(String rawValue) {
        for (PushType enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
