/*
 * Carries a card id and an integer listing price as an immutable input value, built through
 * Builder and written out by marshaller() as collectibleCardId and listingPrice. build() requires
 * only the id: the price is a primitive int, so leaving it unset builds a value with price 0.
 * equals and hashCode use both fields, and the hash is cached after it is first computed.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class ListTradeInput implements InputType {
    private final String collectibleCardId;

    private final int listingPrice;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    ListTradeInput(String collectibleCardId, int listingPrice) {
        this.collectibleCardId = collectibleCardId;
        this.listingPrice = listingPrice;
    }

    public String collectibleCardId() {
        return this.collectibleCardId;
    }

    public int listingPrice() {
        return this.listingPrice;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                // The id goes through writeCustom with CustomType.ID rather than writeString, so
                // the writer formats it as that custom type.
                writer.writeCustom("collectibleCardId",CustomType.ID, collectibleCardId);
                writer.writeInt("listingPrice", listingPrice);
            }
        };
    }

    @Override
    public int hashCode() {
        if (!this.$hashCodeMemoized) {
            // Each field is folded in by multiply-then-XOR with int overflow: h starts at 1,
            // becomes 1000003, is XORed with the id's hash, is multiplied by 1000003 again, and is
            // then XORed with the raw price, so a price of 0 leaves that last product unchanged.
            int h = 1;
            h *= 1000003;
            h ^= this.collectibleCardId.hashCode();
            h *= 1000003;
            h ^= this.listingPrice;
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
        if (o instanceof ListTradeInput) {
            ListTradeInput that = (ListTradeInput) o;
            return this.collectibleCardId.equals(that.collectibleCardId) && this.listingPrice == that.listingPrice;
        }
        return false;
    }

    public static final class Builder {
        private String collectibleCardId;

        private int listingPrice;

        Builder() {

        }

        public Builder collectibleCardId(String collectibleCardId) {
            this.collectibleCardId = collectibleCardId;
            return this;
        }

        public Builder listingPrice(int listingPrice) {
            this.listingPrice = listingPrice;
            return this;
        }

        /**
         * No range check applies to the price, so negative or zero prices build as readily as
         * positive ones.
         */
        public ListTradeInput build() {
            Utils.checkNotNull(collectibleCardId, "collectibleCardId == null");
            return new ListTradeInput(collectibleCardId, listingPrice);
        }
    }
}
