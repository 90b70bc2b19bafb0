/*
 * Immutable set of five required strings collected for sign-up. Builder assembles them and refuses
 * any null. marshaller writes them as five string fields in a fixed order. equals compares all
 * five by value, and hashCode folds the same five into one cached int, so equal inputs share a
 * hash.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SignUpInput implements InputType {
  private final String countryCode;

  private final String loginProvider;

  private final String nickname;

  private final String profileImageUrl;

  private final String providerKey;

  // Memoized hash. transient keeps it out of Java serialization, and volatile lets a thread read a
  // value that another thread stored.
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  SignUpInput(String countryCode, String loginProvider, String nickname, String profileImageUrl,
      String providerKey) {
    this.countryCode = countryCode;
    this.loginProvider = loginProvider;
    this.nickname = nickname;
    this.profileImageUrl = profileImageUrl;
    this.providerKey = providerKey;
  }

  public String countryCode() {
    return this.countryCode;
  }

  public String loginProvider() {
    return this.loginProvider;
  }

  public String nickname() {
    return this.nickname;
  }

  public String profileImageUrl() {
    return this.profileImageUrl;
  }

  public String providerKey() {
    return this.providerKey;
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each call returns a new marshaller that reads this object's final fields. It calls writeString
  // once per field, in declaration order, and produces the same five entries every time.
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("countryCode", countryCode);
        writer.writeString("loginProvider", loginProvider);
        writer.writeString("nickname", nickname);
        writer.writeString("profileImageUrl", profileImageUrl);
        writer.writeString("providerKey", providerKey);
      }
    };
  }

  @Override
  public int hashCode() {
    // Multiplying by 1000003 before each XOR makes the position of each field count in the result.
    // Calling hashCode directly on every field depends on build() having rejected nulls.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= countryCode.hashCode();
      h *= 1000003;
      h ^= loginProvider.hashCode();
      h *= 1000003;
      h ^= nickname.hashCode();
      h *= 1000003;
      h ^= profileImageUrl.hashCode();
      h *= 1000003;
      h ^= providerKey.hashCode();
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
    if (o instanceof SignUpInput) {
      SignUpInput that = (SignUpInput) o;
      // Each field uses String.equals, so a difference in case or whitespace makes two inputs
      // unequal. The && chain stops at the first field that differs.
      return (this.countryCode.equals(that.countryCode))
       && (this.loginProvider.equals(that.loginProvider))
       && (this.nickname.equals(that.nickname))
       && (this.profileImageUrl.equals(that.profileImageUrl))
       && (this.providerKey.equals(that.providerKey));
    }
    return false;
  }

  public static final class Builder {
    private String countryCode;

    private String loginProvider;

    private String nickname;

    private String profileImageUrl;

    private String providerKey;

    Builder() {
    }

    public Builder countryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    public Builder loginProvider(String loginProvider) {
      this.loginProvider = loginProvider;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder profileImageUrl(String profileImageUrl) {
      this.profileImageUrl = profileImageUrl;
      return this;
    }

    public Builder providerKey(String providerKey) {
      this.providerKey = providerKey;
      return this;
    }

    /**
     * Checks fields in this order and throws on the first null, with a message naming that field.
     * Empty strings pass the check.
     */
    public SignUpInput build() {
      Utils.checkNotNull(countryCode, "countryCode == null");
      Utils.checkNotNull(loginProvider, "loginProvider == null");
      Utils.checkNotNull(nickname, "nickname == null");
      Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
      Utils.checkNotNull(providerKey, "providerKey == null");
      return new SignUpInput(countryCode, loginProvider, nickname, profileImageUrl, providerKey);
    }
  }
}
