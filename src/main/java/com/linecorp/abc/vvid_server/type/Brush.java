package com.linecorp.abc.vvid_server.type;

/**
 * Brush type
 */
public enum Brush {
  /**
   * Smooth brush
   */
  SMOOTH("SMOOTH"),

  /**
   * Clear brush
   */
  CLEAR("CLEAR"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  Brush(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Exact, case-sensitive match on rawValue. Null or any unmatched string returns $UNKNOWN instead
   * of throwing.
   */
  public static Brush safeValueOf(String rawValue) {
    for (Brush enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
