package com.linecorp.abc.vvid_server.type;

/**
 * This enum is code generated
 */
public enum AdjustmentReference {
  /**
   * NONE
   */
  NONE("NONE"),

  /**
   * CHARGE
   */
  CHARGE("CHARGE"),

  /**
   * GACHA
   */
  GACHA("GACHA"),

  /**
   * TRADEPAYMENT
   */
  TRADEPAYMENT("TRADEPAYMENT"),

  /**
   * TRADEINCOME
   */
  TRADEINCOME("TRADEINCOME"),

  /**
   * REWARD
   */
  REWARD("REWARD"),

  /**
   * TEST
   */
  TEST("TEST"),

  /**
   * EXPIRATION
   */
  EXPIRATION("EXPIRATION"),

  /**
   * COLLECTALL
   */
  COLLECTALL("COLLECTALL"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  /**
   * The exact string exchanged with the server. Both rawValue() and safeValueOf() rely on it.
   */
  private final String rawValue;

  AdjustmentReference(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Case-sensitive linear scan. Unlike valueOf, it never throws: a null or unrecognised string
   * yields $UNKNOWN.
   */
  public static AdjustmentReference safeValueOf(String rawValue) {
    for (AdjustmentReference enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
