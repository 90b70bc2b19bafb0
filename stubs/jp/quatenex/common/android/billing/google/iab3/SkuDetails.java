// Stand-in for Google Play in-app billing v3 (a device service that can't be had here): one product of the
// store's catalogue.
package jp.quatenex.common.android.billing.google.iab3;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class SkuDetails {
    private final String itemType;
    private final String sku;
    private final String title;
    private final String description;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String itemType, String sku, String title, String description, long priceAmountMicros, String priceCurrencyCode) {
        this.itemType = itemType;
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getType() { return itemType; }
    public String getSku() { return sku; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }

    /** Formatted price, e.g. "$1.99". */
    public String getPrice() {
        // In this stub the price text is built locally from the micros amount, using the
        // currency's US-locale symbol, and rounded half-up to two places. For example, 1234567
        // micros in USD gives 1.234567, which becomes "$1.23". Google Play billing v3 instead
        // returns the price string already formatted by the store.
        String symbol = Currency.getInstance(priceCurrencyCode).getSymbol(Locale.US);
        return symbol + BigDecimal.valueOf(priceAmountMicros, 6).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    @Override
    public String toString() {
        return "SkuDetails [" + itemType + " " + sku + " '" + title + "' " + getPrice() + "]";
    }
}
