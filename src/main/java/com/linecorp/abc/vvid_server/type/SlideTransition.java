/*
 * Maps raw slide transition strings to constants, and $UNKNOWN stands for any string that matches
 * none of them.
 */
package com.linecorp.abc.vvid_server.type;

public enum SlideTransition {
  ARROW("ARROW"),

  CIRCLE("CIRCLE"),

  DIAGONAL("DIAGONAL"),

  BLUR("BLUR"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  SlideTransition(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Scans values() in order. A null, an unmatched or a differently cased string yields $UNKNOWN
   * instead of an exception.
   */
  public static SlideTransition safeValueOf(String rawValue) {
    for (SlideTransition enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
