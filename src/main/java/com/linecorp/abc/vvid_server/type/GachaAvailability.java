package com.linecorp.abc.vvid_server.type;

/**
 * Information indicating whether a Gacha is available or not
 */
public enum GachaAvailability {
  /**
   * Available
   */
  AVAILABLE("AVAILABLE"),

  /**
   * Availability requires signup
   */
  REQUIRESSIGNUP("REQUIRESSIGNUP"),

  /**
   * Out of date
   */
  EXPIRED("EXPIRED"),

  /**
   * Out of stock
   */
  SOLDOUT("SOLDOUT"),

  /**
   * Restricted in country
   */
  RESTRICTEDCOUNTRY("RESTRICTEDCOUNTRY"),

  /**
   * Not available
   */
  NOTAVAILABLE("NOTAVAILABLE"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  /**
   * The wire string for each constant, identical to its name. safeValueOf matches on this field.
   */
  private final String rawValue;

  GachaAvailability(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Case-sensitive linear scan. Null or an availability string not listed here yields $UNKNOWN
   * instead of an exception.
   */
  public static GachaAvailability safeValueOf(String rawValue) {
    for (GachaAvailability enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
