/*
 * Carries the four profile strings needed to update the user's own profile: cover image URL,
 * introduction, nickname and profile image URL. Builder collects them in any order, and build
 * requires all four to be non-null before calling the package-private constructor. marshaller
 * writes each value under its field name. equals and hashCode compare all four fields in the same
 * fixed order.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * UpdateMyProfileInput 는 계정정보를 수정할 때 필요한 정보입니다
 */
public final class UpdateMyProfileInput implements InputType {
  private final String coverImageUrl;

  private final String introduction;

  private final String nickname;

  private final String profileImageUrl;

  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  /**
   * Package-private, so code outside the package must go through Builder and its null checks.
   */
  UpdateMyProfileInput(String coverImageUrl, String introduction, String nickname,
      String profileImageUrl) {
    this.coverImageUrl = coverImageUrl;
    this.introduction = introduction;
    this.nickname = nickname;
    this.profileImageUrl = profileImageUrl;
  }

  public String coverImageUrl() {
    return this.coverImageUrl;
  }

  public String introduction() {
    return this.introduction;
  }

  public String nickname() {
    return this.nickname;
  }

  public String profileImageUrl() {
    return this.profileImageUrl;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      public void marshal(InputFieldWriter writer) throws IOException {
        // Writes the four fields in declaration order, each as a string under its own key. None is
        // skipped, because build guarantees each one is set.
        writer.writeString("coverImageUrl", UpdateMyProfileInput.this.coverImageUrl);
        writer.writeString("introduction", UpdateMyProfileInput.this.introduction);
        writer.writeString("nickname", UpdateMyProfileInput.this.nickname);
        writer.writeString("profileImageUrl", UpdateMyProfileInput.this.profileImageUrl);
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Each field is folded in by multiplying the running value by 1000003 and then XORing the
      // field's hash. Because of this, the same strings placed in different fields give different
      // results. The value is computed once and then cached.
      int h = 1;
      h *= 1000003;
      h ^= coverImageUrl.hashCode();
      h *= 1000003;
      h ^= introduction.hashCode();
      h *= 1000003;
      h ^= nickname.hashCode();
      h *= 1000003;
      h ^= profileImageUrl.hashCode();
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
    if (o instanceof UpdateMyProfileInput) {
      UpdateMyProfileInput that = (UpdateMyProfileInput) o;
      // Compares field by field with String.equals, which needs non-null fields on this instance.
      return this.coverImageUrl.equals(that.coverImageUrl)
       && this.introduction.equals(that.introduction)
       && this.nickname.equals(that.nickname)
       && this.profileImageUrl.equals(that.profileImageUrl);
    }
    return false;
  }

  public static final class Builder {
    private String coverImageUrl;

    private String introduction;

    private String nickname;

    private String profileImageUrl;

    Builder() {
    }

    public Builder coverImageUrl(String coverImageUrl) {
      this.coverImageUrl = coverImageUrl;
      return this;
    }

    public Builder introduction(String introduction) {
      this.introduction = introduction;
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

    /**
     * Each checkNotNull runs before construction, so an empty builder fails on coverImageUrl
     * first. An empty string passes, because only null is rejected.
     */
    public UpdateMyProfileInput build() {
      Utils.checkNotNull(coverImageUrl, "coverImageUrl == null");
      Utils.checkNotNull(introduction, "introduction == null");
      Utils.checkNotNull(nickname, "nickname == null");
      Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
      return new UpdateMyProfileInput(coverImageUrl, introduction, nickname, profileImageUrl);
    }
  }
}
