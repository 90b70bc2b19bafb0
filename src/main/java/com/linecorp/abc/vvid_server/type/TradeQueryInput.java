/*
 * Optional filter set for a trade query. Each of its ten fields is wrapped in an Input that
 * records whether the caller set it. Builder starts every field absent, and marshaller writes only
 * defined fields, so an unset field is left out while one set to null is passed to the writer as
 * null. Ids and sale times go out as custom scalar types, expiration as its raw string, and equals
 * and the cached hashCode work through each Input.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TradeQueryInput implements InputType {
  private final Input<String> buyerId;

  private final Input<String> cardId;

  private final Input<String> collectibleCardId;

  private final Input<String> collectionId;

  // Each list item is written as the ID custom type, while the single-id fields use UUID.
  private final Input<List<String>> collectionIds;

  private final Input<TradeExpiration> expiration;

  private final Input<String> sellerId;

  // soldFrom and soldTo are written as DATETIME custom values, with the string handed to the
  // writer unchanged.
  private final Input<String> soldFrom;

  private final Input<String> soldTo;

  // Holds a plain String, not a TradeState, and marshaller writes it with writeString.
  private final Input<String> state;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  TradeQueryInput(Input<String> buyerId, Input<String> cardId, Input<String> collectibleCardId,
      Input<String> collectionId, Input<List<String>> collectionIds,
      Input<TradeExpiration> expiration, Input<String> sellerId, Input<String> soldFrom,
      Input<String> soldTo, Input<String> state) {
    this.buyerId = buyerId;
    this.cardId = cardId;
    this.collectibleCardId = collectibleCardId;
    this.collectionId = collectionId;
    this.collectionIds = collectionIds;
    this.expiration = expiration;
    this.sellerId = sellerId;
    this.soldFrom = soldFrom;
    this.soldTo = soldTo;
    this.state = state;
  }

  // Unwraps the Input, so this returns null both when buyerId was never set and when it was set to
  // null. Only marshaller tells the two cases apart, by checking defined.
  public String buyerId() {
    return this.buyerId.value;
  }

  public String cardId() {
    return this.cardId.value;
  }

  public String collectibleCardId() {
    return this.collectibleCardId.value;
  }

  public String collectionId() {
    return this.collectionId.value;
  }

  public List<String> collectionIds() {
    return this.collectionIds.value;
  }

  public TradeExpiration expiration() {
    return this.expiration.value;
  }

  public String sellerId() {
    return this.sellerId.value;
  }

  public String soldFrom() {
    return this.soldFrom.value;
  }

  public String soldTo() {
    return this.soldTo.value;
  }

  public String state() {
    return this.state.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each call builds a new marshaller over the final fields. Fields go out in declaration order,
  // and a field's block is skipped when its Input is not defined.
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (buyerId.defined) {
          // A defined field with a null value still reaches the writer. For example, buyerId(null)
          // writes buyerId as null, while buyerIdInput(Input.absent()) writes nothing.
          writer.writeCustom("buyerId", CustomType.UUID, buyerId.value != null ? buyerId.value : null);
        }
        if (cardId.defined) {
          writer.writeCustom("cardId", CustomType.UUID, cardId.value != null ? cardId.value : null);
        }
        if (collectibleCardId.defined) {
          writer.writeCustom("collectibleCardId", CustomType.UUID, collectibleCardId.value != null ? collectibleCardId.value : null);
        }
        if (collectionId.defined) {
          writer.writeCustom("collectionId", CustomType.UUID, collectionId.value != null ? collectionId.value : null);
        }
        if (collectionIds.defined) {
          // When the list is null, null is passed in place of a ListWriter. Otherwise the
          // ListWriter walks the list when the writer calls it.
          writer.writeList("collectionIds", collectionIds.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Items are read from collectionIds.value at write time, and a null item is passed
              // to writeCustom as it is.
              for (String $item : collectionIds.value) {
                listItemWriter.writeCustom(CustomType.ID, $item);
              }
            }
          } : null);
        }
        if (expiration.defined) {
          // Converts the enum through rawValue(), so EXPIRED is written as "EXPIRED".
          writer.writeString("expiration", expiration.value != null ? expiration.value.rawValue() : null);
        }
        if (sellerId.defined) {
          writer.writeCustom("sellerId", CustomType.UUID, sellerId.value != null ? sellerId.value : null);
        }
        if (soldFrom.defined) {
          writer.writeCustom("soldFrom", CustomType.DATETIME, soldFrom.value != null ? soldFrom.value : null);
        }
        if (soldTo.defined) {
          writer.writeCustom("soldTo", CustomType.DATETIME, soldTo.value != null ? soldTo.value : null);
        }
        if (state.defined) {
          writer.writeString("state", state.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Ten rounds of multiplying by 1000003 and XORing in that field's Input hash, in field order.
    // The result is computed once and then reused.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= buyerId.hashCode();
      h *= 1000003;
      h ^= cardId.hashCode();
      h *= 1000003;
      h ^= collectibleCardId.hashCode();
      h *= 1000003;
      h ^= collectionId.hashCode();
      h *= 1000003;
      h ^= collectionIds.hashCode();
      h *= 1000003;
      h ^= expiration.hashCode();
      h *= 1000003;
      h ^= sellerId.hashCode();
      h *= 1000003;
      h ^= soldFrom.hashCode();
      h *= 1000003;
      h ^= soldTo.hashCode();
      h *= 1000003;
      h ^= state.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TradeQueryInput) {
      TradeQueryInput that = (TradeQueryInput) o;
      // Compares the Input objects themselves rather than the unwrapped getter values, stopping at
      // the first field that differs.
      return (this.buyerId.equals(that.buyerId))
       && (this.cardId.equals(that.cardId))
       && (this.collectibleCardId.equals(that.collectibleCardId))
       && (this.collectionId.equals(that.collectionId))
       && (this.collectionIds.equals(that.collectionIds))
       && (this.expiration.equals(that.expiration))
       && (this.sellerId.equals(that.sellerId))
       && (this.soldFrom.equals(that.soldFrom))
       && (this.soldTo.equals(that.soldTo))
       && (this.state.equals(that.state));
    }
    return false;
  }

  public static final class Builder {
    /**
     * All ten fields start absent, so build() with no setters called gives an input that marshals
     * to no fields.
     */
    private Input<String> buyerId = Input.absent();

    private Input<String> cardId = Input.absent();

    private Input<String> collectibleCardId = Input.absent();

    private Input<String> collectionId = Input.absent();

    private Input<List<String>> collectionIds = Input.absent();

    private Input<TradeExpiration> expiration = Input.absent();

    private Input<String> sellerId = Input.absent();

    private Input<String> soldFrom = Input.absent();

    private Input<String> soldTo = Input.absent();

    private Input<String> state = Input.absent();

    Builder() {
    }

    /**
     * Wraps the value with Input.fromNullable, so even a null argument marks the field defined and
     * it is written as null.
     */
    public Builder buyerId(String buyerId) {
      this.buyerId = Input.fromNullable(buyerId);
      return this;
    }

    public Builder cardId(String cardId) {
      this.cardId = Input.fromNullable(cardId);
      return this;
    }

    public Builder collectibleCardId(String collectibleCardId) {
      this.collectibleCardId = Input.fromNullable(collectibleCardId);
      return this;
    }

    public Builder collectionId(String collectionId) {
      this.collectionId = Input.fromNullable(collectionId);
      return this;
    }

    public Builder collectionIds(List<String> collectionIds) {
      this.collectionIds = Input.fromNullable(collectionIds);
      return this;
    }

    public Builder expiration(TradeExpiration expiration) {
      this.expiration = Input.fromNullable(expiration);
      return this;
    }

    public Builder sellerId(String sellerId) {
      this.sellerId = Input.fromNullable(sellerId);
      return this;
    }

    public Builder soldFrom(String soldFrom) {
      this.soldFrom = Input.fromNullable(soldFrom);
      return this;
    }

    public Builder soldTo(String soldTo) {
      this.soldTo = Input.fromNullable(soldTo);
      return this;
    }

    public Builder state(String state) {
      this.state = Input.fromNullable(state);
      return this;
    }

    /**
     * The Input form stores the given Input as is, so a caller can pass Input.absent() to clear a
     * field. Only a null Input reference is rejected.
     */
    public Builder buyerIdInput(Input<String> buyerId) {
      this.buyerId = Utils.checkNotNull(buyerId, "buyerId == null");
      return this;
    }

    public Builder cardIdInput(Input<String> cardId) {
      this.cardId = Utils.checkNotNull(cardId, "cardId == null");
      return this;
    }

    public Builder collectibleCardIdInput(Input<String> collectibleCardId) {
      this.collectibleCardId = Utils.checkNotNull(collectibleCardId, "collectibleCardId == null");
      return this;
    }

    public Builder collectionIdInput(Input<String> collectionId) {
      this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
      return this;
    }

    public Builder collectionIdsInput(Input<List<String>> collectionIds) {
      this.collectionIds = Utils.checkNotNull(collectionIds, "collectionIds == null");
      return this;
    }

    public Builder expirationInput(Input<TradeExpiration> expiration) {
      this.expiration = Utils.checkNotNull(expiration, "expiration == null");
      return this;
    }

    public Builder sellerIdInput(Input<String> sellerId) {
      this.sellerId = Utils.checkNotNull(sellerId, "sellerId == null");
      return this;
    }

    public Builder soldFromInput(Input<String> soldFrom) {
      this.soldFrom = Utils.checkNotNull(soldFrom, "soldFrom == null");
      return this;
    }

    public Builder soldToInput(Input<String> soldTo) {
      this.soldTo = Utils.checkNotNull(soldTo, "soldTo == null");
      return this;
    }

    public Builder stateInput(Input<String> state) {
      this.state = Utils.checkNotNull(state, "state == null");
      return this;
    }

    /**
     * Performs no checks, since every field may be absent.
     */
    public TradeQueryInput build() {
      return new TradeQueryInput(buyerId, cardId, collectibleCardId, collectionId, collectionIds, expiration, sellerId, soldFrom, soldTo, state);
    }
  }
}
