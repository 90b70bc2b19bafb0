/*
 * Holds a guest token and a username as a GraphQL input object for guest login, with both fields
 * required. A Builder collects the two values, and build() rejects either one being null. The
 * immutable result offers a marshaller that writes both as plain strings, along with field-wise
 * equals and a memoized hashCode.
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
public final class GuestLoginInput implements InputType {
  private final @NotNull String guestToken;

  private final @NotNull String username;

  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  GuestLoginInput(@NotNull String guestToken, @NotNull String username) {
    this.guestToken = guestToken;
    this.username = username;
  }

  public @NotNull String guestToken() {
    return this.guestToken;
  }

  public @NotNull String username() {
    return this.username;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      public void marshal(InputFieldWriter writer) throws IOException {
        // Both fields are required, so they are written every time with no defined check,
        // guestToken first and then username.
        writer.writeString("guestToken", GuestLoginInput.this.guestToken);
        writer.writeString("username", GuestLoginInput.this.username);
      }
    };
  }

  @Override
  public int hashCode() {
    // The hash is computed on the first call from the two final fields and mixes in guestToken
    // first, so the order of mixing matters.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= guestToken.hashCode();
      h *= 1000003;
      h ^= username.hashCode();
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
    if (o instanceof GuestLoginInput) {
      GuestLoginInput that = (GuestLoginInput) o;
      // Compares both fields with string equality; any other type, including null, falls through
      // to false.
      return this.guestToken.equals(that.guestToken)
       && this.username.equals(that.username);
    }
    return false;
  }

  public static final class Builder {
    private @Nullable String guestToken;

    private @Nullable String username;

    Builder() {
    }

    public Builder guestToken(@NotNull String guestToken) {
      this.guestToken = guestToken;
      return this;
    }

    public Builder username(@NotNull String username) {
      this.username = username;
      return this;
    }

    /**
     * A missing guestToken is reported before a missing username; build() does not reset the
     * builder, so it can be called again.
     */
    public GuestLoginInput build() {
      Utils.checkNotNull(guestToken, "guestToken == null");
      Utils.checkNotNull(username, "username == null");
      return new GuestLoginInput(guestToken, username);
    }
  }
}
