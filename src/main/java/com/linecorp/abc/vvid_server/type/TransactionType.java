/*
 * Raw transaction type strings mapped to nine named constants. $UNKNOWN catches anything else, so
 * adding a new raw string needs a new constant here.
 */
package com.linecorp.abc.vvid_server.type;

public enum TransactionType {
  CHARGE("CHARGE"),

  GACHA("GACHA"),

  TRADEPAYMENT("TRADEPAYMENT"),

  TRADEINCOME("TRADEINCOME"),

  ADJUSTMENT("ADJUSTMENT"),

  REWARD("REWARD"),

  CANCELLATION("CANCELLATION"),

  COLLECTING("COLLECTING"),

  LINESTORE("LINESTORE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TransactionType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Compares rawValue case-sensitively against each constant in declaration order. For example,
   * "GACHA" gives GACHA, and null or an unmatched string gives $UNKNOWN.
   */
  public static TransactionType safeValueOf(String rawValue) {
    for (TransactionType enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
