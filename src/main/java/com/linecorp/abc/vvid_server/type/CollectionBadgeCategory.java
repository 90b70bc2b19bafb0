/*
 * Lists the badge categories as GraphQL enum values, each carrying its wire string in rawValue.
 */
package com.linecorp.abc.vvid_server.type;

/**
 * This enum is code generated
 */
public enum CollectionBadgeCategory {
  NORMAL("NORMAL"),

  EMPHASIS("EMPHASIS"),

  FEATURED("FEATURED"),

  NOTAVAILABLE("NOTAVAILABLE"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  CollectionBadgeCategory(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Linear scan by rawValue; any unmatched string, null included, yields $UNKNOWN instead of
   * throwing.
   */
  public static CollectionBadgeCategory safeValueOf(String rawValue) {
    for (CollectionBadgeCategory enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
