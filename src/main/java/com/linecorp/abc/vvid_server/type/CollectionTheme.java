package com.linecorp.abc.vvid_server.type;

/**
 * This enum is code generated
 */
public enum CollectionTheme {
  /**
   * Default theme
   */
  DEFAULT("DEFAULT"),

  /**
   * White theme
   */
  WHITE("WHITE"),

  /**
   * Black theme
   */
  BLACK("BLACK"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  /**
   * The wire string for each constant, here identical to its name.
   */
  private final String rawValue;

  CollectionTheme(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Any null or unmatched string maps to $UNKNOWN, so this method never throws.
   */
  public static CollectionTheme safeValueOf(String rawValue) {
    for (CollectionTheme enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
