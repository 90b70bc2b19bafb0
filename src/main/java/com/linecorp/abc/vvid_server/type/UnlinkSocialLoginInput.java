/*
 * Holds the one required social provider string used to unlink a social login, and writes it out
 * as a GraphQL input field. Callers create it through Builder, whose build rejects a null
 * provider. marshaller then passes the value to an Apollo InputFieldWriter, and equals and
 * hashCode compare that same field.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * UnlinkSocialLoginInput 는 소셜로그인 연결해제시 필요한 정보입니다
 */
public final class UnlinkSocialLoginInput implements InputType {
  private final String socialProvider;

  /**
   * Set once hashCode has cached its result in $hashCode. Both fields are transient and volatile,
   * so the cache is not serialized and the flag is seen across threads.
   */
  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  UnlinkSocialLoginInput(String socialProvider) {
    this.socialProvider = socialProvider;
  }

  /**
   * 소셜로그인 제공자입니다
   */
  public String socialProvider() {
    return this.socialProvider;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("socialProvider", UnlinkSocialLoginInput.this.socialProvider);
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      // Example: h starts at 1, becomes 1000003, and is then XORed with the provider's hash. This
      // dereferences the field directly and relies on build having rejected null.
      h ^= socialProvider.hashCode();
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
    if (o instanceof UnlinkSocialLoginInput) {
      UnlinkSocialLoginInput that = (UnlinkSocialLoginInput) o;
      return this.socialProvider.equals(that.socialProvider);
    }
    return false;
  }

  public static final class Builder {
    private String socialProvider;

    Builder() {
    }

    /**
     * 소셜로그인 제공자입니다
     */
    public Builder socialProvider(String socialProvider) {
      this.socialProvider = socialProvider;
      return this;
    }

    public UnlinkSocialLoginInput build() {
      Utils.checkNotNull(socialProvider, "socialProvider == null");
      return new UnlinkSocialLoginInput(socialProvider);
    }
  }
}
