/*
 * Raw expiration filter values, used as the expiration field of TradeQueryInput. $UNKNOWN covers
 * unrecognized strings.
 */
package com.linecorp.abc.vvid_server.type;

public enum TradeExpiration {
  NOTEXPIRED("NOTEXPIRED"),

  EXPIRED("EXPIRED"),

  ANY("ANY"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TradeExpiration(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Exact, case-sensitive match on rawValue. For example, "EXPIRED" gives EXPIRED, while "expired"
   * or null gives $UNKNOWN.
   */
  public static TradeExpiration safeValueOf(String rawValue) {
    for (TradeExpiration enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
