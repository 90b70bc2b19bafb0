/*
 * Pairs a CoinType with a Long amount as a GraphQL input object, built through Builder and written
 * out by its marshaller; AdjustInput nests it by calling that marshaller for its amount field.
 * Both fields are required, so build() rejects a missing one and the marshaller writes both
 * unconditionally.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is code generated
 */
public final class CoinAmountInput implements InputType {
  private final @NotNull CoinType type;

  private final @NotNull Long value;

  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  CoinAmountInput(@NotNull CoinType type, @NotNull Long value) {
    this.type = type;
    this.value = value;
  }

  public @NotNull CoinType type() {
    return this.type;
  }

  public @NotNull Long value() {
    return this.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      public void marshal(InputFieldWriter writer) throws IOException {
        // type is sent as its rawValue, so CoinType.POINT is written as "POINT", while value goes
        // through the Long scalar adapter.
        writer.writeString("type", CoinAmountInput.this.type.rawValue());
        writer.writeCustom("value", CustomType.LONG, CoinAmountInput.this.value);
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed once from the two final fields: start at 1, multiply by 1000003, XOR type's hash,
    // multiply by 1000003, then XOR value's hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= type.hashCode();
      h *= 1000003;
      h ^= value.hashCode();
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
    if (o instanceof CoinAmountInput) {
      CoinAmountInput that = (CoinAmountInput) o;
      return this.type.equals(that.type)
       && this.value.equals(that.value);
    }
    return false;
  }

  public static final class Builder {
    private @Nullable CoinType type;

    private @Nullable Long value;

    Builder() {
    }

    public Builder type(@NotNull CoinType type) {
      this.type = type;
      return this;
    }

    public Builder value(@NotNull Long value) {
      this.value = value;
      return this;
    }

    /**
     * type is checked before value, so when both are missing the error names type.
     */
    public CoinAmountInput build() {
      Utils.checkNotNull(type, "type == null");
      Utils.checkNotNull(value, "value == null");
      return new CoinAmountInput(type, value);
    }
  }
}
