package com.linecorp.abc.vvid_server.type;

/**
 * This enum is code generated
 */
public enum CoinType {
  /**
   * CREDIT
   */
  CREDIT("CREDIT"),

  /**
   * POINT
   */
  POINT("POINT"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  CoinType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Exact match on rawValue. Null or any other string, including lowercase forms, yields $UNKNOWN
   * rather than an exception.
   */
  public static CoinType safeValueOf(String rawValue) {
    for (CoinType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
