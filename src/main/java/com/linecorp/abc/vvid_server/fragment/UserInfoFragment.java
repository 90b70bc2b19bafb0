/*
 * Holds a user-info record read from a GraphQL response and can write it back out, with an
 * optional nested profile. Mapper.map reads the values at the indices of $responseFields, converts
 * the profile with Profile.Mapper and hands everything to the constructor, and marshaller() writes
 * them back through the same indices. Unlike UserFragment, vvidId and profile may be null: the
 * constructor stores them without checks, and marshalling, equals and hashCode each handle that
 * case. toString and hashCode cache their results after the first call.
 */
package com.linecorp.abc.vvid_server.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.linecorp.abc.vvid_server.type.CustomType;
import com.linecorp.abc.vvid_server.type.UserAccountState;

import java.util.Collections;

public class UserInfoFragment implements GraphqlFragment {
  /**
   * Query text selecting the same fields as $responseFields. It selects no country code or social
   * logins.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserInfoFragment on UserInfo {\n"
      + "  __typename\n"
      + "  id\n"
      + "  vvidId\n"
      + "  accountState\n"
      + "  profile {\n"
      + "    __typename\n"
      + "    nickname\n"
      + "    introduction\n"
      + "    profileImageUrl\n"
      + "    coverImageUrl\n"
      + "  }\n"
      + "}";

  /**
   * Index 1 is read and written as a UUID custom scalar. The true optional flags on vvidId and
   * profile mark the two fields the constructor leaves unchecked.
   */
  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("vvidId", "vvidId", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("accountState", "accountState", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("profile", "profile", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  final String vvidId;

  final UserAccountState accountState;

  final Profile profile;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * __typename, id and accountState are required. vvidId and profile are stored exactly as given,
   * null included.
   */
  public UserInfoFragment(String __typename, String id, String vvidId,
      UserAccountState accountState, Profile profile) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.vvidId = vvidId;
    this.accountState = Utils.checkNotNull(accountState, "accountState == null");
    this.profile = profile;
  }

  public String __typename() {
    return this.__typename;
  }

  public String id() {
    return this.id;
  }

  public String vvidId() {
    return this.vvidId;
  }

  public UserAccountState accountState() {
    return this.accountState;
  }

  public Profile profile() {
    return this.profile;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        // vvidId may be null here, in which case a null string is written for it.
        writer.writeString($responseFields[2], vvidId);
        writer.writeString($responseFields[3], accountState.rawValue());
        // When profile is absent, a null object is written instead of calling marshaller() on
        // null.
        writer.writeObject($responseFields[4], profile != null ? profile.marshaller() : null);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      // A null vvidId or profile appears as the text null through string concatenation.
      $toString = "UserInfoFragment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "vvidId=" + vvidId + ", "
        + "accountState=" + accountState + ", "
        + "profile=" + profile
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserInfoFragment) {
      UserInfoFragment that = (UserInfoFragment) o;
      // An optional field matches when both sides are null, and otherwise only when equals agrees.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && (this.vvidId == null ? that.vvidId == null : this.vvidId.equals(that.vvidId))
       && this.accountState.equals(that.accountState)
       && (this.profile == null ? that.profile == null : this.profile.equals(that.profile));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same 1000003 multiply and XOR steps as the other fragments, with 0 standing in for
    // a null vvidId or profile. For example, with vvidId null, h after the third multiply is
    // XOR-ed with 0 and so stays unchanged. Two objects that are both missing the field therefore
    // hash alike, matching equals.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= (vvidId == null) ? 0 : vvidId.hashCode();
      h *= 1000003;
      h ^= accountState.hashCode();
      h *= 1000003;
      h ^= (profile == null) ? 0 : profile.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Turns one response object into a UserInfoFragment, reusing a single Profile.Mapper for the
   * nested object.
   */
  public static final class Mapper implements ResponseFieldMapper<UserInfoFragment> {
    final Profile.Mapper profileFieldMapper = new Profile.Mapper();

    @Override
    public UserInfoFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // The id is read through its UUID custom-type field, so the cast must match the table entry.
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String vvidId = reader.readString($responseFields[2]);
      final String accountState = reader.readString($responseFields[3]);
      // The profile field is marked optional, so the value handed on here can be null, and the
      // constructor accepts that.
      final Profile profile = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Profile>() {
        @Override
        public Profile read(ResponseReader reader) {
          return profileFieldMapper.map(reader);
        }
      });
      // The state string goes through UserAccountState.safeValueOf. A null string becomes a null
      // state, which the constructor rejects.
      return new UserInfoFragment(__typename, id, vvidId, accountState != null ? UserAccountState.safeValueOf(accountState) : null, profile);
    }
  }

  /**
   * Same five required strings as UserFragment's Profile, but a separate class, so equals never
   * matches across the two.
   */
  public static class Profile {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("nickname", "nickname", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("introduction", "introduction", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("profileImageUrl", "profileImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("coverImageUrl", "coverImageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String nickname;

    final String introduction;

    final String profileImageUrl;

    final String coverImageUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Profile(String __typename, String nickname,
        String introduction, String profileImageUrl,
        String coverImageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.nickname = Utils.checkNotNull(nickname, "nickname == null");
      this.introduction = Utils.checkNotNull(introduction, "introduction == null");
      this.profileImageUrl = Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
      this.coverImageUrl = Utils.checkNotNull(coverImageUrl, "coverImageUrl == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String nickname() {
      return this.nickname;
    }

    public String introduction() {
      return this.introduction;
    }

    public String profileImageUrl() {
      return this.profileImageUrl;
    }

    public String coverImageUrl() {
      return this.coverImageUrl;
    }

    /**
     * Writes the five strings at this Profile's own table indices.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], nickname);
          writer.writeString($responseFields[2], introduction);
          writer.writeString($responseFields[3], profileImageUrl);
          writer.writeString($responseFields[4], coverImageUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Profile{"
          + "__typename=" + __typename + ", "
          + "nickname=" + nickname + ", "
          + "introduction=" + introduction + ", "
          + "profileImageUrl=" + profileImageUrl + ", "
          + "coverImageUrl=" + coverImageUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Profile) {
        Profile that = (Profile) o;
        return this.__typename.equals(that.__typename)
         && this.nickname.equals(that.nickname)
         && this.introduction.equals(that.introduction)
         && this.profileImageUrl.equals(that.profileImageUrl)
         && this.coverImageUrl.equals(that.coverImageUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds the five strings in declaration order with the 1000003 multiply and XOR steps,
      // consistent with equals.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= nickname.hashCode();
        h *= 1000003;
        h ^= introduction.hashCode();
        h *= 1000003;
        h ^= profileImageUrl.hashCode();
        h *= 1000003;
        h ^= coverImageUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the five strings in table order. A null is rejected by the constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Profile> {
      @Override
      public Profile map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String nickname = reader.readString($responseFields[1]);
        final String introduction = reader.readString($responseFields[2]);
        final String profileImageUrl = reader.readString($responseFields[3]);
        final String coverImageUrl = reader.readString($responseFields[4]);
        return new Profile(__typename, nickname, introduction, profileImageUrl, coverImageUrl);
      }
    }
  }
}
