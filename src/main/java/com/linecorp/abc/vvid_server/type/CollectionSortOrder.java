package com.linecorp.abc.vvid_server.type;

/**
 * Collection sort order
 */
public enum CollectionSortOrder {
  /**
   * Sort by the sales start date
   */
  RECENTSALESSTARTS("RECENTSALESSTARTS"),

  NEWEST("NEWEST"),

  /**
   * Sort by the collection publish date
   */
  RECENTPUBLISHED("RECENTPUBLISHED"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  /**
   * Sent as the sortOrder string in CollectionsQueryInput.
   */
  private final String rawValue;

  CollectionSortOrder(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Exact, case-sensitive lookup. Null or unmatched input returns $UNKNOWN instead of throwing.
   */
  public static CollectionSortOrder safeValueOf(String rawValue) {
    for (CollectionSortOrder enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
