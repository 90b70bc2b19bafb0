/*
 * Holds the six arguments of a coin adjustment as a GraphQL input object and turns them into named
 * wire fields. Callers fill a Builder, whose build() rejects a null in any of the five required
 * fields before calling the package-private constructor. The resulting immutable object hands out
 * a marshaller that writes each field through an InputFieldWriter, nesting the CoinAmountInput's
 * own marshaller for amount. Equality and the memoized hash cover all six fields, with
 * referencedTransactionId compared as its Input wrapper.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.Input;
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
public final class AdjustInput implements InputType {
  private final @NotNull CoinAmountInput amount;

  private final @NotNull String employeeNumber;

  private final @NotNull String reason;

  private final @NotNull AdjustmentReference reference;

  /**
   * Input wrapper, so the marshaller can tell an id that was never set, and is not written, from
   * one set explicitly, possibly to null.
   */
  private final Input<String> referencedTransactionId;

  private final @NotNull String userId;

  /**
   * Lazily cached hash: computed on the first hashCode call and reused, which holds because every
   * field it reads is final.
   */
  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  AdjustInput(@NotNull CoinAmountInput amount, @NotNull String employeeNumber,
      @NotNull String reason, @NotNull AdjustmentReference reference,
      Input<String> referencedTransactionId, @NotNull String userId) {
    this.amount = amount;
    this.employeeNumber = employeeNumber;
    this.reason = reason;
    this.reference = reference;
    this.referencedTransactionId = referencedTransactionId;
    this.userId = userId;
  }

  public @NotNull CoinAmountInput amount() {
    return this.amount;
  }

  public @NotNull String employeeNumber() {
    return this.employeeNumber;
  }

  public @NotNull String reason() {
    return this.reason;
  }

  public @NotNull AdjustmentReference reference() {
    return this.reference;
  }

  /**
   * Unwraps the Input and returns null both when the id was never set and when it was set to null.
   */
  public @Nullable String referencedTransactionId() {
    return this.referencedTransactionId.value;
  }

  public @NotNull String userId() {
    return this.userId;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeObject("amount", AdjustInput.this.amount.marshaller());
        writer.writeString("employeeNumber", AdjustInput.this.employeeNumber);
        writer.writeString("reason", AdjustInput.this.reason);
        // The enum is sent by its rawValue string; AdjustmentReference.GACHA, for example, is
        // written as "GACHA".
        writer.writeString("reference", AdjustInput.this.reference.rawValue());
        // Skipped entirely when absent; a defined null is written as an explicit null under the
        // UUID scalar.
        if (AdjustInput.this.referencedTransactionId.defined) {
          writer.writeCustom("referencedTransactionId", CustomType.UUID, AdjustInput.this.referencedTransactionId.value != null ? AdjustInput.this.referencedTransactionId.value : null);
        }
        writer.writeCustom("userId", CustomType.ID, AdjustInput.this.userId);
      }
    };
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field's hash, with int overflow
    // wrapping, so the order of the fields shapes the result.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= amount.hashCode();
      h *= 1000003;
      h ^= employeeNumber.hashCode();
      h *= 1000003;
      h ^= reason.hashCode();
      h *= 1000003;
      h ^= reference.hashCode();
      h *= 1000003;
      h ^= referencedTransactionId.hashCode();
      h *= 1000003;
      h ^= userId.hashCode();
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
    if (o instanceof AdjustInput) {
      AdjustInput that = (AdjustInput) o;
      return this.amount.equals(that.amount)
       && this.employeeNumber.equals(that.employeeNumber)
       && this.reason.equals(that.reason)
       && this.reference.equals(that.reference)
       && this.referencedTransactionId.equals(that.referencedTransactionId)
       && this.userId.equals(that.userId);
    }
    return false;
  }

  public static final class Builder {
    private @Nullable CoinAmountInput amount;

    private @Nullable String employeeNumber;

    private @Nullable String reason;

    private @Nullable AdjustmentReference reference;

    private Input<String> referencedTransactionId = Input.<String>absent();

    private @Nullable String userId;

    Builder() {
    }

    public Builder amount(@NotNull CoinAmountInput amount) {
      this.amount = amount;
      return this;
    }

    public Builder employeeNumber(@NotNull String employeeNumber) {
      this.employeeNumber = employeeNumber;
      return this;
    }

    public Builder reason(@NotNull String reason) {
      this.reason = reason;
      return this;
    }

    public Builder reference(@NotNull AdjustmentReference reference) {
      this.reference = reference;
      return this;
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null, so passing null here
     * sends an explicit null instead of omitting the field.
     */
    public Builder referencedTransactionId(@Nullable String referencedTransactionId) {
      this.referencedTransactionId = Input.fromNullable(referencedTransactionId);
      return this;
    }

    public Builder userId(@NotNull String userId) {
      this.userId = userId;
      return this;
    }

    /**
     * Takes a prepared wrapper, such as Input.absent() to undo an earlier set; only a null wrapper
     * is rejected.
     */
    public Builder referencedTransactionIdInput(@NotNull Input<String> referencedTransactionId) {
      this.referencedTransactionId = Utils.<Input<String>>checkNotNull(referencedTransactionId, "referencedTransactionId == null");
      return this;
    }

    /**
     * Checks run in field order and stop at the first null, whose name appears in the thrown
     * message; referencedTransactionId needs no check because it always holds an Input.
     */
    public AdjustInput build() {
      Utils.checkNotNull(amount, "amount == null");
      Utils.checkNotNull(employeeNumber, "employeeNumber == null");
      Utils.checkNotNull(reason, "reason == null");
      Utils.checkNotNull(reference, "reference == null");
      Utils.checkNotNull(userId, "userId == null");
      return new AdjustInput(amount, employeeNumber, reason, reference, referencedTransactionId, userId);
    }
  }
}
