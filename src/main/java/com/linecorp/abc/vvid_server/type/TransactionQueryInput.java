/*
 * Optional filters for a transaction query: a from time, a to time and a type string. Each is
 * wrapped in an Input so unset fields stay absent. Builder collects them, and marshaller writes
 * only defined ones, with from and to as DATETIME custom values and type as a plain string. equals
 * and the cached hashCode work through the three Input objects.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TransactionQueryInput implements InputType {
  private final Input<String> from;

  private final Input<String> to;

  private final Input<String> type;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  TransactionQueryInput(Input<String> from, Input<String> to, Input<String> type) {
    this.from = from;
    this.to = to;
    this.type = type;
  }

  // Returns null both when from was never set and when it was set to null.
  public String from() {
    return this.from.value;
  }

  public String to() {
    return this.to.value;
  }

  /**
   * transaction type
   */
  public String type() {
    return this.type.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // A field set to null is still written, with a null value, while an absent field is
        // skipped. For example, from(null) writes "from" as null, but never calling from leaves it
        // out.
        if (from.defined) {
          writer.writeCustom("from", CustomType.DATETIME, from.value != null ? from.value : null);
        }
        if (to.defined) {
          writer.writeCustom("to", CustomType.DATETIME, to.value != null ? to.value : null);
        }
        if (type.defined) {
          writer.writeString("type", type.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Three rounds of multiplying by 1000003 and XORing, in from, to, type order. The result is
    // cached after the first call.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= from.hashCode();
      h *= 1000003;
      h ^= to.hashCode();
      h *= 1000003;
      h ^= type.hashCode();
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
    if (o instanceof TransactionQueryInput) {
      TransactionQueryInput that = (TransactionQueryInput) o;
      return (this.from.equals(that.from))
       && (this.to.equals(that.to))
       && (this.type.equals(that.type));
    }
    return false;
  }

  public static final class Builder {
    private Input<String> from = Input.absent();

    private Input<String> to = Input.absent();

    private Input<String> type = Input.absent();

    Builder() {
    }

    public Builder from(String from) {
      this.from = Input.fromNullable(from);
      return this;
    }

    public Builder to(String to) {
      this.to = Input.fromNullable(to);
      return this;
    }

    /**
     * transaction type
     */
    public Builder type(String type) {
      this.type = Input.fromNullable(type);
      return this;
    }

    /**
     * Accepts Input.absent() to unset from. A null Input reference throws with the message "from
     * == null".
     */
    public Builder fromInput(Input<String> from) {
      this.from = Utils.checkNotNull(from, "from == null");
      return this;
    }

    public Builder toInput(Input<String> to) {
      this.to = Utils.checkNotNull(to, "to == null");
      return this;
    }

    public Builder typeInput(Input<String> type) {
      this.type = Utils.checkNotNull(type, "type == null");
      return this;
    }

    /**
     * No field is required, so an untouched Builder gives an input that marshals nothing.
     */
    public TransactionQueryInput build() {
      return new TransactionQueryInput(from, to, type);
    }
  }
}
