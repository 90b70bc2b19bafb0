/*
 * Holds one user record read from a GraphQL response and can write it back out, together with a
 * list of nested social-login entries and one nested profile. Mapper.map reads each value from a
 * ResponseReader at the indices of $responseFields, builds SocialLogin and Profile objects through
 * their own mappers, and passes everything to the constructor, which rejects any null.
 * marshaller() writes the same values through the same table indices, so reading and writing stay
 * matched only while each index keeps pointing at the same field. Instances are immutable, and
 * toString and hashCode cache their results after the first call.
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
import java.util.List;

public class UserFragment implements GraphqlFragment {
  /**
   * Query text for the fragment. Its selection names the same fields, nested the same way, as
   * $responseFields and the field tables of SocialLogin and Profile.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  vvidId\n"
      + "  countryCode\n"
      + "  accountState\n"
      + "  socialLogins {\n"
      + "    __typename\n"
      + "    loginProvider\n"
      + "    providerKey\n"
      + "  }\n"
      + "  profile {\n"
      + "    __typename\n"
      + "    nickname\n"
      + "    introduction\n"
      + "    profileImageUrl\n"
      + "    coverImageUrl\n"
      + "  }\n"
      + "}";

  /**
   * Field table shared by marshaller() and Mapper. Both address entries by position, so index 1
   * must stay the ID custom-type field, index 5 the list and index 6 the object. Every entry
   * passes false for optional, which matches the constructor's null checks. accountState is
   * declared as a plain string here and is converted to and from UserAccountState around it.
   */
  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("vvidId", "vvidId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("countryCode", "countryCode", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("accountState", "accountState", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("socialLogins", "socialLogins", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("profile", "profile", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  final String vvidId;

  final String countryCode;

  /**
   * Held as the enum. It is written out as rawValue() and read back from that string form.
   */
  final UserAccountState accountState;

  final List<SocialLogin> socialLogins;

  final Profile profile;

  /**
   * Cached toString result, null until the first call. transient leaves the cache out of
   * serialized state, and volatile makes a stored value visible to other threads.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode has been stored, so a hash that happens to equal 0 is still treated
   * as computed and is not recalculated on every call.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Each argument goes through Utils.checkNotNull, which rejects a null with the given message, so
   * no instance can exist with a missing field.
   */
  public UserFragment(String __typename, String id, String vvidId,
      String countryCode, UserAccountState accountState,
      List<SocialLogin> socialLogins, Profile profile) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.vvidId = Utils.checkNotNull(vvidId, "vvidId == null");
    this.countryCode = Utils.checkNotNull(countryCode, "countryCode == null");
    this.accountState = Utils.checkNotNull(accountState, "accountState == null");
    this.socialLogins = Utils.checkNotNull(socialLogins, "socialLogins == null");
    this.profile = Utils.checkNotNull(profile, "profile == null");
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

  public String countryCode() {
    return this.countryCode;
  }

  public UserAccountState accountState() {
    return this.accountState;
  }

  public List<SocialLogin> socialLogins() {
    return this.socialLogins;
  }

  public Profile profile() {
    return this.profile;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes the fields in table order. The id is written as a custom scalar of type ID through
    // writeCustom, so the field must be cast to the CustomTypeField that forCustomType created.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], vvidId);
        writer.writeString($responseFields[3], countryCode);
        // The enum goes out as its raw string, which is the form Mapper reads back.
        writer.writeString($responseFields[4], accountState.rawValue());
        // ListWriter hands over an untyped List, so each item is cast back to SocialLogin and
        // written as a nested object through that entry's own marshaller.
        writer.writeList($responseFields[5], socialLogins, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Object item : items) {
              listItemWriter.writeObject(((SocialLogin) item).marshaller());
            }
          }
        });
        // profile needs no null guard because the constructor already rejects a null profile.
        writer.writeObject($responseFields[6], profile.marshaller());
      }
    };
  }

  @Override
  public String toString() {
    // The string is built on the first call and reused afterwards. This holds because every field
    // it reads is final.
    if ($toString == null) {
      $toString = "UserFragment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "vvidId=" + vvidId + ", "
        + "countryCode=" + countryCode + ", "
        + "accountState=" + accountState + ", "
        + "socialLogins=" + socialLogins + ", "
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
    if (o instanceof UserFragment) {
      UserFragment that = (UserFragment) o;
      // Compares every field with equals, including socialLogins element by element and the nested
      // profile. These are the same seven fields that hashCode folds in, so equal objects get
      // equal hashes.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.vvidId.equals(that.vvidId)
       && this.countryCode.equals(that.countryCode)
       && this.accountState.equals(that.accountState)
       && this.socialLogins.equals(that.socialLogins)
       && this.profile.equals(that.profile);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing in that field's hash, and
    // int overflow wraps around. For example, starting from 1 the first multiply gives 1000003. A
    // __typename whose hashCode is 97 then gives 1000003 ^ 97 = 999970 before the next multiply.
    // Because of the multiplies, the order of the fields changes the result.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= vvidId.hashCode();
      h *= 1000003;
      h ^= countryCode.hashCode();
      h *= 1000003;
      h ^= accountState.hashCode();
      h *= 1000003;
      h ^= socialLogins.hashCode();
      h *= 1000003;
      h ^= profile.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Turns one response object into a UserFragment. The two nested mappers are created once per
   * Mapper and reused for every list item and profile it reads.
   */
  public static final class Mapper implements ResponseFieldMapper<UserFragment> {
    final SocialLogin.Mapper socialLoginFieldMapper = new SocialLogin.Mapper();

    final Profile.Mapper profileFieldMapper = new Profile.Mapper();

    @Override
    public UserFragment map(ResponseReader reader) {
      // Reads use the same table indices as the marshaller.
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String vvidId = reader.readString($responseFields[2]);
      final String countryCode = reader.readString($responseFields[3]);
      final String accountState = reader.readString($responseFields[4]);
      // Each list element is read as a nested object and converted by the shared
      // socialLoginFieldMapper.
      final List<SocialLogin> socialLogins = reader.readList($responseFields[5], new ResponseReader.ListReader<SocialLogin>() {
        @Override
        public SocialLogin read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<SocialLogin>() {
            @Override
            public SocialLogin read(ResponseReader reader) {
              return socialLoginFieldMapper.map(reader);
            }
          });
        }
      });
      // The profile object is read through its own reader and converted by profileFieldMapper.
      final Profile profile = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<Profile>() {
        @Override
        public Profile read(ResponseReader reader) {
          return profileFieldMapper.map(reader);
        }
      });
      // The raw state string is converted through UserAccountState.safeValueOf. A null string is
      // passed on as null, which the constructor then rejects like any other missing field.
      return new UserFragment(__typename, id, vvidId, countryCode, accountState != null ? UserAccountState.safeValueOf(accountState) : null, socialLogins, profile);
    }
  }

  /**
   * One linked social login, with three required strings. It follows the same pattern as the outer
   * class: a field table, marshal, map, and cached toString and hashCode.
   */
  public static class SocialLogin {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("loginProvider", "loginProvider", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("providerKey", "providerKey", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Holds the response's type name, which is written back out as-is.
     */
    final String __typename;

    final String loginProvider;

    final String providerKey;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public SocialLogin(String __typename, String loginProvider,
        String providerKey) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.loginProvider = Utils.checkNotNull(loginProvider, "loginProvider == null");
      this.providerKey = Utils.checkNotNull(providerKey, "providerKey == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String loginProvider() {
      return this.loginProvider;
    }

    public String providerKey() {
      return this.providerKey;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], loginProvider);
          writer.writeString($responseFields[2], providerKey);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SocialLogin{"
          + "__typename=" + __typename + ", "
          + "loginProvider=" + loginProvider + ", "
          + "providerKey=" + providerKey
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SocialLogin) {
        SocialLogin that = (SocialLogin) o;
        return this.__typename.equals(that.__typename)
         && this.loginProvider.equals(that.loginProvider)
         && this.providerKey.equals(that.providerKey);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-by-1000003 and XOR scheme as the outer hashCode, applied to the three
      // strings in declaration order, the same fields equals compares.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= loginProvider.hashCode();
        h *= 1000003;
        h ^= providerKey.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three strings in table order and builds the entry. A missing value is rejected by
     * the constructor's null checks.
     */
    public static final class Mapper implements ResponseFieldMapper<SocialLogin> {
      @Override
      public SocialLogin map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String loginProvider = reader.readString($responseFields[1]);
        final String providerKey = reader.readString($responseFields[2]);
        return new SocialLogin(__typename, loginProvider, providerKey);
      }
    }
  }

  /**
   * Nested profile with five required strings, following the same pattern. UserInfoFragment has
   * its own Profile of the same shape, but equals checks instanceof against its own class, so a
   * profile from one type never equals one from the other.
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
     * Writes the five strings at the indices of Profile's own field table, not the outer one.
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
      // Folds the five strings in declaration order with the same 1000003 multiply and XOR steps,
      // so it agrees with equals.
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
     * Reads the five strings in table order. Any null is rejected by the Profile constructor.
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
