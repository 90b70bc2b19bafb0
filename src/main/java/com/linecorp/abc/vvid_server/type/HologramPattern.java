/*
 * Maps the exact strings PATTERNA through PATTERNF to their constants and back through rawValue(),
 * with $UNKNOWN as the fallback for any other string.
 */
package com.linecorp.abc.vvid_server.type;

public enum HologramPattern {
    PATTERNA("PATTERNA"), 
    PATTERNB("PATTERNB"), 
    PATTERNC("PATTERNC"), 
    PATTERND("PATTERND"), 
    PATTERNE("PATTERNE"), 
    PATTERNF("PATTERNF"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    HologramPattern(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Scans every constant and compares raw values exactly and case-sensitively, so null or an
     * unmatched string such as "patterna" returns $UNKNOWN instead of throwing.
     */
    public static HologramPattern safeValueOf(String rawValue) {
        for (HologramPattern enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
