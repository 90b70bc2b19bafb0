/*
 * Holds three market constants plus $UNKNOWN, each with the exact string used when it is written
 * out, as ReserveCoinPaymentInput does through rawValue().
 */
package com.linecorp.abc.vvid_server.type;

public enum MarketType {
    APPLE("APPLE"), 
    GOOGLE("GOOGLE"), 
    UNIVERSAL("UNIVERSAL"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    MarketType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Lookup is exact and case-sensitive, so "apple" or null gives $UNKNOWN.
     */
    public static MarketType safeValueOf(String rawValue) {
        for (MarketType enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
