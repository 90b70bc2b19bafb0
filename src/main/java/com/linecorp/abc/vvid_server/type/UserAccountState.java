/*
 * Lists the account states a user can be in, each paired with its wire string, plus a fallback for
 * strings it doesn't recognize.
 */
package com.linecorp.abc.vvid_server.type;

/**
 * 유저상태정보
 */
public enum UserAccountState {
  ACTIVE("ACTIVE"),
  SUSPENDED("SUSPENDED"),
  BLOCKED("BLOCKED"),
  LEFT("LEFT"),
  KICKEDOUT("KICKEDOUT"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  UserAccountState(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Scans values() in order. A null or unmatched string yields $UNKNOWN instead of throwing.
   */
  public static UserAccountState safeValueOf(String rawValue) {
    for (UserAccountState enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
