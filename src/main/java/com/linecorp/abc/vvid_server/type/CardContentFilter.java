package com.linecorp.abc.vvid_server.type;

/**
 * This enum is code generated
 */
public enum CardContentFilter {
  /**
   * Filter A
   */
  FILTERA("FILTERA"),

  /**
   * Filter B
   */
  FILTERB("FILTERB"),

  /**
   * Filter C
   */
  FILTERC("FILTERC"),

  /**
   * Filter D
   */
  FILTERD("FILTERD"),

  /**
   * Filter E
   */
  FILTERE("FILTERE"),

  /**
   * Filter F
   */
  FILTERF("FILTERF"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  /**
   * The wire string for each constant, matched exactly by safeValueOf.
   */
  private final String rawValue;

  CardContentFilter(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Returns $UNKNOWN for null or unlisted strings, so an unlisted value does not throw.
   */
  public static CardContentFilter safeValueOf(String rawValue) {
    for (CardContentFilter enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
