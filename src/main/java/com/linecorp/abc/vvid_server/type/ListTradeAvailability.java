/*
 * Lists the availability states as constants keyed by identical strings, with $UNKNOWN taking any
 * string outside the four known ones.
 */
package com.linecorp.abc.vvid_server.type;

public enum ListTradeAvailability {
    AVAILABLE("AVAILABLE"), 
    NOOWNERSHIP("NOOWNERSHIP"), 
    ALREADYLISTED("ALREADYLISTED"), 
    NOTAVAILABLE("NOTAVAILABLE"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    ListTradeAvailability(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Linear search over values() that calls equals on each constant's string, so a null argument
     * fails every match and ends at $UNKNOWN.
     */
    public static ListTradeAvailability safeValueOf(String rawValue) {
        for (ListTradeAvailability enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
