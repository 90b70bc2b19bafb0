package com.linecorp.abc.vvid_server.type;

/**
 * Gacha operation state
 */
public enum GachaState {
  /**
   * Requested
   */
  REQUESTED("REQUESTED"),

  /**
   * Gachas succeeded
   */
  SUCCEEDED("SUCCEEDED"),

  /**
   * Gachas failed because the gacha is out of stock
   */
  OUTOFSTOCK("OUTOFSTOCK"),

  /**
   * Gachas failed because the gacha is expired
   */
  EXPIRED("EXPIRED"),

  /**
   * Gachas failed because there was an error pulling stock
   */
  FAILEDTOPULLSTOCK("FAILEDTOPULLSTOCK"),

  /**
   * Gachas failed because there was not enough credit
   */
  NOTENOUGHCREDIT("NOTENOUGHCREDIT"),

  /**
   * Gacha failed because there was an error paying
   */
  FAILEDTOPAY("FAILEDTOPAY"),

  /**
   * Gacha failed because there was an error restoring
   */
  FAILEDTORESTORE("FAILEDTORESTORE"),

  /**
   * Gacha failed because there was a problem with the draw
   */
  FAILEDTODRAW("FAILEDTODRAW"),

  /**
   * Gacha failed because there was a problem writing the result
   */
  FAILEDTOWRITERESULT("FAILEDTOWRITERESULT"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  /**
   * The wire string, identical to the constant name. safeValueOf matches on this field, not on
   * name().
   */
  private final String rawValue;

  GachaState(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Linear, case-sensitive scan over all constants. A state string not listed here, or null,
   * becomes $UNKNOWN, so code that switches on the result must expect that value.
   */
  public static GachaState safeValueOf(String rawValue) {
    for (GachaState enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
