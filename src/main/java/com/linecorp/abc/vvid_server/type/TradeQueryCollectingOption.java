/*
 * Raw collecting-option strings mapped to constants. Each rawValue equals its constant's name, and
 * $UNKNOWN covers anything else.
 */
package com.linecorp.abc.vvid_server.type;

public enum TradeQueryCollectingOption {
  NOTCOLLECTED("NOTCOLLECTED"),

  COLLECTED("COLLECTED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TradeQueryCollectingOption(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Linear scan of values(). Any string without an exact match, null included, returns $UNKNOWN
   * rather than throwing.
   */
  public static TradeQueryCollectingOption safeValueOf(String rawValue) {
    for (TradeQueryCollectingOption enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
