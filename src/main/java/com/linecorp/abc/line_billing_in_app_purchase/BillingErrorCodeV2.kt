/*
 * Defines the purchase failure codes passed to purchase listeners, each paired with a fixed
 * readable message; the enum is nested in an otherwise empty class, so callers write
 * BillingErrorCodeV2.PurchaseErrorCode.
 */
package com.linecorp.abc.line_billing_in_app_purchase

class BillingErrorCodeV2 {
  enum class PurchaseErrorCode(
    val message: String,
  ) {
    GOOGLE_USER_CANCELED("User has canceled billing process."),
    GOOGLE_UNSUPPORTED_DEVICE("This Device doesn't support google billing."),
    GOOGLE_ITEM_ALREADY_OWNED("You already have this google item."),
    GOOGLE_NO_LICENSE("You have no authority to access Google Billing."),
    GOOGLE_ITEM_NO_FOUND("This item isn't registered to Google Play console."),
    GOOGLE_UNKNOWN_ERROR("Unknown error has occurred from Google."),
    LINE_UNKNOWN_ERROR("Unknown error has occurred from Line."),
    NETWORK_ERROR("Network is disconnected."),
  }
}
