/*
 * Bundles a currency string, a MarketType, a Double price and a product id into an immutable input
 * value. The Builder collects them in any order, and build() rejects any field that is null, so
 * the marshaller, equals and hashCode all dereference the fields without checks. marshaller()
 * writes four fields: currency and productId as strings, market as its raw string, and price
 * through writeCustom with CustomType.DECIMAL. The hash is computed once and then cached.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class ReserveCoinPaymentInput implements InputType {
    private final String currency;

    private final MarketType market;

    /**
     * The price is a boxed Double, so build() can tell an unset price, which is null, from 0.0.
     */
    private final Double price;

    private final String productId;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    ReserveCoinPaymentInput(String currency, MarketType market, Double price, String productId) {
        this.currency = currency;
        this.market = market;
        this.price = price;
        this.productId = productId;
    }

    public String currency() {
        return this.currency;
    }

    public MarketType market() {
        return this.market;
    }

    public Double price() {
        return this.price;
    }

    public String productId() {
        return this.productId;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                writer.writeString("currency", currency);
                writer.writeString("market", market.rawValue());
                // The price is passed as the Double object to writeCustom under the DECIMAL custom
                // type, rather than being written as a plain number.
                writer.writeCustom("price", CustomType.DECIMAL, price);
                writer.writeString("productId", productId);
            }
        };
    }

    @Override
    public int hashCode() {
        if (!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.currency.hashCode();
            h *= 1000003;
            h ^= this.market.hashCode();
            h *= 1000003;
            // Double.hashCode uses the value's bit pattern, so 0.0 and -0.0 hash differently,
            // which stays consistent with the Double.equals comparison in equals.
            h ^= this.price.hashCode();
            h *= 1000003;
            h ^= this.productId.hashCode();
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ReserveCoinPaymentInput) {
            ReserveCoinPaymentInput that = (ReserveCoinPaymentInput) o;
            // Double.equals compares bit patterns, so two NaN prices count as equal here while 0.0
            // and -0.0 do not, unlike with the == operator.
            return this.currency.equals(that.currency) && this.market.equals(that.market) && this.price.equals(that.price) && this.productId.equals(that.productId);
        }
        return false;
    }

    public static final class Builder {
        private String currency;

        private MarketType market;

        private Double price;

        private String productId;

        Builder() {

        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder market(MarketType market) {
            this.market = market;
            return this;
        }

        public Builder price(Double price) {
            this.price = price;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * The checks run in field order, so when several fields are missing, the failure reports
         * the first one, currency before market.
         */
        public ReserveCoinPaymentInput build() {
            Utils.checkNotNull(currency, "currency == null");
            Utils.checkNotNull(market, "market == null");
            Utils.checkNotNull(price, "price == null");
            Utils.checkNotNull(productId, "productId == null");
            return new ReserveCoinPaymentInput(currency, market, price, productId);
        }
    }
}
