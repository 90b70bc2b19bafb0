/*
 * Raw trade state strings mapped to constants. TradeQueryInput.state takes a plain String, not
 * this enum.
 */
package com.linecorp.abc.vvid_server.type;

public enum TradeState {
  LISTED("LISTED"),

  TRADING("TRADING"),

  SOLD("SOLD"),

  CANCELLED("CANCELLED"),

  DISCARDED("DISCARDED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TradeState(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Exact, case-sensitive match. For example, "SOLD" gives SOLD, and anything unmatched, including
   * null, gives $UNKNOWN.
   */
  public static TradeState safeValueOf(String rawValue) {
    for (TradeState enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
