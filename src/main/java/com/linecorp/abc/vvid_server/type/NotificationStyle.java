/*
 * Converts the four notification style strings to constants and back through rawValue(), and sends
 * any unlisted style string to $UNKNOWN.
 */
package com.linecorp.abc.vvid_server.type;

public enum NotificationStyle {
    SIMPLE("SIMPLE"), 
    CONTENT("CONTENT"), 
    CARDCONTENTFILLED("CARDCONTENTFILLED"), 
    CARDCONTENTUNFILLED("CARDCONTENTUNFILLED"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    NotificationStyle(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Exact comparison in declaration order; "simple", null, or any string with extra characters
     * resolves to $UNKNOWN.
     */
    public static NotificationStyle safeValueOf(String rawValue) {
        for (NotificationStyle enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
