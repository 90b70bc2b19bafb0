/*
 * Pairs each shape constant with its exact string form, so a shape read as a string resolves to a
 * constant and rawValue() gives the same string back.
 */
package com.linecorp.abc.vvid_server.type;

public enum ImageShape {
    DEFAULT("DEFAULT"), 
    RECTANGLE("RECTANGLE"), 
    SQAURE("SQAURE"), 
    CIRCLE("CIRCLE"), 
    HEXAGON("HEXAGON"), 
    /**
     * Constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    ImageShape(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Unlike valueOf, this never throws: null or an unlisted string such as "circle" yields
     * $UNKNOWN.
     */
    public static ImageShape safeValueOf(String rawValue) {
        for (ImageShape enumValue : values()) {
            if (enumValue.rawValue.equals(rawValue)) {
                return enumValue;
            }
        }
        return $UNKNOWN;
    }
}
