/*
 * Raw transaction state strings mapped to three named constants, plus $UNKNOWN for unrecognized
 * input.
 */
package com.linecorp.abc.vvid_server.type;

public enum TransactionState {
  BEGUN("BEGUN"),

  FINISHED("FINISHED"),

  FAILED("FAILED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TransactionState(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Linear scan over values(). "FAILED" returns FAILED, while null or an unmatched string returns
   * $UNKNOWN.
   */
  public static TransactionState safeValueOf(String rawValue) {
    for (TransactionState enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
