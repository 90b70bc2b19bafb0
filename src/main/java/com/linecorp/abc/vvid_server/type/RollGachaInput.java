/*
 * Immutable input carrying one int, quantity, that Builder sets and build() wraps. marshaller
 * writes it as the single "quantity" field. equals compares only that int, and hashCode derives
 * from it and caches the result.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;

import java.io.IOException;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class RollGachaInput implements InputType {
  private final int quantity;

  // Cached hash. It is valid only once the memoized flag is true. Both fields are transient, so
  // Java serialization skips them, and volatile, so other threads see stored values.
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  RollGachaInput(int quantity) {
    this.quantity = quantity;
  }

  public int quantity() {
    return this.quantity;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeInt("quantity", quantity);
      }
    };
  }

  @Override
  public int hashCode() {
    // With quantity 5, h is first 1000003 and then 1000003 ^ 5 = 1000006. Two threads may both
    // compute it, but they store the same number.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= quantity;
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
    if (o instanceof RollGachaInput) {
      RollGachaInput that = (RollGachaInput) o;
      return (this.quantity == that.quantity);
    }
    return false;
  }

  public static final class Builder {
    /**
     * Stays 0 if quantity(int) is never called, and build() accepts that value without a check.
     */
    private int quantity;

    Builder() {
    }

    public Builder quantity(int quantity) {
      this.quantity = quantity;
      return this;
    }

    public RollGachaInput build() {
      return new RollGachaInput(quantity);
    }
  }
}
