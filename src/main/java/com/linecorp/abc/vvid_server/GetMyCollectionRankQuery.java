/*
 * Defines one GraphQL query that takes a collection ID and reads back, for that collection, a
 * ranking holding two optional entries, myCompleted and myHolding, each with a rank and a record
 * about a user. The outer class gives Apollo the query text, an operation ID, the variables and a
 * root mapper. Parsing runs from Data.Mapper down through Collection, Ranking, MyCompleted or
 * MyHolding, Record or Record1, User or User1 and Profile or Profile1, each mapper reading its own
 * $responseFields by index. Each value's marshaller writes the same fields back in that same
 * order, so a field array, its mapper and its marshaller must change together with the query text.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.linecorp.abc.vvid_server.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetMyCollectionRankQuery implements Query<GetMyCollectionRankQuery.Data, GetMyCollectionRankQuery.Data, GetMyCollectionRankQuery.Variables> {
  /**
   * Returned unchanged by operationId() and passed along when composeRequestBody builds a request;
   * nothing in this class derives it from QUERY_DOCUMENT, so editing the query text leaves this
   * constant as it is.
   */
  public static final String OPERATION_ID = "180a22734244149afc683d58e5c655a8403053c1a80ff81c5e0dc500c7c715bd";

  /**
   * Minified once when the class loads. Every selection here must line up with a $responseFields
   * array below. __typename is selected at every nested level because each nested mapper reads it
   * first as a required string. Dropping it from the text would make those constructors throw.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getMyCollectionRank($collectionId: ID!) {\n"
        + "  collection(id: $collectionId) {\n"
        + "    __typename\n"
        + "    ranking {\n"
        + "      __typename\n"
        + "      myCompleted {\n"
        + "        __typename\n"
        + "        rank\n"
        + "        record {\n"
        + "          __typename\n"
        + "          userId\n"
        + "          user {\n"
        + "            __typename\n"
        + "            profile {\n"
        + "              __typename\n"
        + "              profileImageUrl\n"
        + "              nickname\n"
        + "            }\n"
        + "          }\n"
        + "          completedAt\n"
        + "        }\n"
        + "      }\n"
        + "      myHolding {\n"
        + "        __typename\n"
        + "        rank\n"
        + "        record {\n"
        + "          __typename\n"
        + "          userId\n"
        + "          user {\n"
        + "            __typename\n"
        + "            profile {\n"
        + "              __typename\n"
        + "              profileImageUrl\n"
        + "              nickname\n"
        + "            }\n"
        + "          }\n"
        + "          count\n"
        + "        }\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * One shared instance; the name it returns is the same identifier the query text declares after
   * the query keyword.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getMyCollectionRank";
    }
  };

  /**
   * Built once in the constructor and never replaced, so one query object always sends the same
   * collectionId.
   */
  private final GetMyCollectionRankQuery.Variables variables;

  /**
   * Fails at construction when collectionId is null, before any request exists. An empty string
   * passes the check and is sent as it is.
   */
  public GetMyCollectionRankQuery(@javax.annotation.Nonnull String collectionId) {
    Utils.checkNotNull(collectionId, "collectionId == null");
    variables = new GetMyCollectionRankQuery.Variables(collectionId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetMyCollectionRankQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new root mapper on each call; each mapper builds its own chain of child mappers as
   * fields, so separate calls share no mapper objects.
   */
  @Override
  public ResponseFieldMapper<GetMyCollectionRankQuery.Data> responseFieldMapper() {
    return new GetMyCollectionRankQuery.Data.Mapper();
  }

  /**
   * Builder is the other way to make this query: collectionId is set on it and checked only when
   * build() runs.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All parse overloads end here. The library parser reads the JSON and hands the data part to the
   * mapper from responseFieldMapper(), with scalarTypeAdapters used for the ID and DATETIME
   * fields.
   */
  @Override
  public Response<GetMyCollectionRankQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Same as the overload above, using the library's default scalar adapters.
   */
  @Override
  public Response<GetMyCollectionRankQuery.Data> parse(final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Copies the bytes into a fresh okio Buffer so the BufferedSource overload can read them.
   */
  @Override
  public Response<GetMyCollectionRankQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Chains twice: ByteString plus default adapters, then Buffer, then the parser.
   */
  @Override
  public Response<GetMyCollectionRankQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, the two flags the
   * three-argument overload names, so the body carries the full query text.
   */
  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same flags as the overload above, with the default scalar adapters.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose both flags; the other two composeRequestBody overloads are fixed cases
   * of this one.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Data serves as both the raw and the wrapped result type, so no conversion is needed.
   */
  @Override
  public GetMyCollectionRankQuery.Data wrapData(GetMyCollectionRankQuery.Data data) {
    return data;
  }

  /**
   * Profile object reached through myHolding, record and user. It has the same fields and behavior
   * as Profile, but it is a separate type so each branch of the query has its own classes.
   */
  public static class Profile1 {
    /**
     * Index order is the contract: the mapper reads 0, 1, 2 and the marshaller writes 0, 1, 2. The
     * false argument marks each field as required, which matches the null checks in the
     * constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("profileImageUrl", "profileImageUrl", null, false, Collections.emptyList()),
      ResponseField.forString("nickname", "nickname", null, false, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nonnull String profileImageUrl;

    final @javax.annotation.Nonnull String nickname;

    /**
     * Cache for toString(). It is volatile so a string built by one thread is seen whole by
     * others; two threads racing would just build equal strings.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Written after $hashCode. Because both are volatile, a thread that reads true here also sees
     * the hash that was stored before it.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null in any of the three fields, so a response missing one of them fails while it
     * is being mapped rather than later.
     */
    public Profile1(@javax.annotation.Nonnull String __typename,
                    @javax.annotation.Nonnull String profileImageUrl,
                    @javax.annotation.Nonnull String nickname) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.profileImageUrl = Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
      this.nickname = Utils.checkNotNull(nickname, "nickname == null");
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nonnull String profileImageUrl() {
      return this.profileImageUrl;
    }

    public @javax.annotation.Nonnull String nickname() {
      return this.nickname;
    }

    /**
     * Builds a new marshaller on each call. It reads the final fields, so it always writes the
     * values this object was created with.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], profileImageUrl);
          writer.writeString($responseFields[2], nickname);
        }
      };
    }

    /**
     * The fields are final, so the string built on the first call stays accurate for the object's
     * lifetime.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Profile1{"
          + "__typename=" + __typename + ", "
          + "profileImageUrl=" + profileImageUrl + ", "
          + "nickname=" + nickname
          + "}";
      }
      return $toString;
    }

    /**
     * Compares all three strings by value. Null checks are not needed because the constructor
     * already rules nulls out.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Profile1) {
        Profile1 that = (Profile1) o;
        return this.__typename.equals(that.__typename)
         && this.profileImageUrl.equals(that.profileImageUrl)
         && this.nickname.equals(that.nickname);
      }
      return false;
    }

    /**
     * Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash. With a
     * first field hash of 0, h is 1000003 after that step. The next multiply overflows int and
     * wraps, as Java int arithmetic does. The result is cached after the first call.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= profileImageUrl.hashCode();
        h *= 1000003;
        h ^= nickname.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three strings in array order. A null value reaches the constructor and throws
     * there.
     */
    public static final class Mapper implements ResponseFieldMapper<Profile1> {
      @Override
      public Profile1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String profileImageUrl = reader.readString($responseFields[1]);
        final String nickname = reader.readString($responseFields[2]);
        return new Profile1(__typename, profileImageUrl, nickname);
      }
    }
  }

  /**
   * User object in the myHolding branch. Its profile is optional, and that shapes its equals,
   * hashCode and marshaller.
   */
  public static class User1 {
    /**
     * The true argument on profile marks it as optional, in contrast to __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("profile", "profile", null, true, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nullable Profile1 profile;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; profile is stored as given, and null means the response had no
     * profile.
     */
    public User1(@javax.annotation.Nonnull String __typename, @javax.annotation.Nullable Profile1 profile) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.profile = profile;
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nullable Profile1 profile() {
      return this.profile;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes a null object for profile when there is none, so the written output keeps the
          // field and sets it to null.
          writer.writeObject($responseFields[1], profile != null ? profile.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User1{"
          + "__typename=" + __typename + ", "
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
      if (o instanceof User1) {
        User1 that = (User1) o;
        // A null profile equals only another null profile; otherwise Profile1.equals decides.
        return this.__typename.equals(that.__typename)
         && (this.profile == null ? that.profile == null : this.profile.equals(that.profile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // A missing profile contributes 0 to the hash, so a null profile and a profile whose hash
        // is 0 hash the same but are still unequal in equals.
        h ^= (profile == null) ? 0 : profile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one Profile1.Mapper and reuses it for every profile this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<User1> {
      final Profile1.Mapper profile1FieldMapper = new Profile1.Mapper();

      @Override
      public User1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ObjectReader callback runs against the nested profile object. When the response has
        // no profile, the result is null, which the User1 constructor accepts.
        final Profile1 profile = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Profile1>() {
          @Override
          public Profile1 read(ResponseReader reader) {
            return profile1FieldMapper.map(reader);
          }
        });
        return new User1(__typename, profile);
      }
    }
  }

  /**
   * Record in the myHolding branch: who the user is and a count. It differs from Record, which
   * holds completedAt instead.
   */
  public static class Record1 {
    /**
     * userId is declared as a custom ID scalar, not a plain string, so it is read and written
     * through the scalar adapters. user and count are both required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("userId", "userId", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forObject("user", "user", null, false, Collections.emptyList()),
      ResponseField.forInt("count", "count", null, false, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nonnull String userId;

    final @javax.annotation.Nonnull User1 user;

    /**
     * A primitive int, so it can never be null here. Nothing limits its range, and zero or
     * negative values pass through unchanged.
     */
    final int count;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * user is checked for null like the strings. count needs no check because it is a primitive.
     */
    public Record1(@javax.annotation.Nonnull String __typename,
                   @javax.annotation.Nonnull String userId, @javax.annotation.Nonnull User1 user,
                   int count) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userId = Utils.checkNotNull(userId, "userId == null");
      this.user = Utils.checkNotNull(user, "user == null");
      this.count = count;
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nonnull String userId() {
      return this.userId;
    }

    public @javax.annotation.Nonnull User1 user() {
      return this.user;
    }

    public int count() {
      return this.count;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is needed because writeCustom takes a CustomTypeField; the forCustomType
          // entry at index 1 is that subtype. Moving it to another index without updating this
          // line would make the cast fail.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], userId);
          // user is never null here, so its marshaller is written directly without the null guard
          // used for optional objects.
          writer.writeObject($responseFields[2], user.marshaller());
          writer.writeInt($responseFields[3], count);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Record1{"
          + "__typename=" + __typename + ", "
          + "userId=" + userId + ", "
          + "user=" + user + ", "
          + "count=" + count
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Record1) {
        Record1 that = (Record1) o;
        // count is compared with == as a primitive; the other fields use value equality.
        return this.__typename.equals(that.__typename)
         && this.userId.equals(that.userId)
         && this.user.equals(that.user)
         && this.count == that.count;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= userId.hashCode();
        h *= 1000003;
        h ^= user.hashCode();
        h *= 1000003;
        // count goes into the hash directly as its int value; for example, a count of 5 XORs 5
        // into h.
        h ^= count;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds a User1.Mapper so that each record reads its nested user with the same mapper
     * instance.
     */
    public static final class Mapper implements ResponseFieldMapper<Record1> {
      final User1.Mapper user1FieldMapper = new User1.Mapper();

      @Override
      public Record1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The custom-type read goes through the ID adapter, and its result is assigned to String.
        // The adapter must therefore produce a String, or the assignment fails with a cast error.
        final String userId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final User1 user = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<User1>() {
          @Override
          public User1 read(ResponseReader reader) {
            return user1FieldMapper.map(reader);
          }
        });
        // The reader's value is unboxed into an int, so a null count in the response throws here
        // rather than in the constructor.
        final int count = reader.readInt($responseFields[3]);
        return new Record1(__typename, userId, user, count);
      }
    }
  }

  /**
   * Holding entry of the ranking: a rank paired with a Record1 that carries the user and count.
   */
  public static class MyHolding {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("rank", "rank", null, false, Collections.emptyList()),
      ResponseField.forObject("record", "record", null, false, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    /**
     * A required int with no range check; whatever number the response holds is kept as it is.
     */
    final int rank;

    final @javax.annotation.Nonnull Record1 record;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * rank needs no check; record must be present, so a holding entry without a record fails while
     * it is being mapped.
     */
    public MyHolding(@javax.annotation.Nonnull String __typename, int rank,
                     @javax.annotation.Nonnull Record1 record) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rank = rank;
      this.record = Utils.checkNotNull(record, "record == null");
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public int rank() {
      return this.rank;
    }

    public @javax.annotation.Nonnull Record1 record() {
      return this.record;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], rank);
          // record is required, so its marshaller is called directly.
          writer.writeObject($responseFields[2], record.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "MyHolding{"
          + "__typename=" + __typename + ", "
          + "rank=" + rank + ", "
          + "record=" + record
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof MyHolding) {
        MyHolding that = (MyHolding) o;
        // rank is compared by value first, and the nested record comparison runs only when both
        // __typename and rank already match.
        return this.__typename.equals(that.__typename)
         && this.rank == that.rank
         && this.record.equals(that.record);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // As with count, the raw rank is XORed into h.
        h ^= rank;
        h *= 1000003;
        h ^= record.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Order of reads follows $responseFields: __typename, then rank, then the nested record
     * through Record1.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<MyHolding> {
      final Record1.Mapper record1FieldMapper = new Record1.Mapper();

      @Override
      public MyHolding map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int rank = reader.readInt($responseFields[1]);
        final Record1 record = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Record1>() {
          @Override
          public Record1 read(ResponseReader reader) {
            return record1FieldMapper.map(reader);
          }
        });
        return new MyHolding(__typename, rank, record);
      }
    }
  }

  /**
   * Profile object reached through myCompleted, record and user. Its fields, checks and mapper
   * match Profile1.
   */
  public static class Profile {
    /**
     * Same three required strings as Profile1, and the same index order is shared by the mapper
     * and the marshaller.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("profileImageUrl", "profileImageUrl", null, false, Collections.emptyList()),
      ResponseField.forString("nickname", "nickname", null, false, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nonnull String profileImageUrl;

    final @javax.annotation.Nonnull String nickname;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three fields are required, so a null in any of them throws here.
     */
    public Profile(@javax.annotation.Nonnull String __typename,
                   @javax.annotation.Nonnull String profileImageUrl,
                   @javax.annotation.Nonnull String nickname) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.profileImageUrl = Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
      this.nickname = Utils.checkNotNull(nickname, "nickname == null");
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nonnull String profileImageUrl() {
      return this.profileImageUrl;
    }

    public @javax.annotation.Nonnull String nickname() {
      return this.nickname;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], profileImageUrl);
          writer.writeString($responseFields[2], nickname);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Profile{"
          + "__typename=" + __typename + ", "
          + "profileImageUrl=" + profileImageUrl + ", "
          + "nickname=" + nickname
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
         && this.profileImageUrl.equals(that.profileImageUrl)
         && this.nickname.equals(that.nickname);
      }
      return false;
    }

    /**
     * Same multiply-and-XOR scheme as the other value types, cached after the first call.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= profileImageUrl.hashCode();
        h *= 1000003;
        h ^= nickname.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Has no child mappers, since a profile holds only strings.
     */
    public static final class Mapper implements ResponseFieldMapper<Profile> {
      @Override
      public Profile map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String profileImageUrl = reader.readString($responseFields[1]);
        final String nickname = reader.readString($responseFields[2]);
        return new Profile(__typename, profileImageUrl, nickname);
      }
    }
  }

  /**
   * User object in the myCompleted branch, pairing __typename with an optional Profile.
   */
  public static class User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("profile", "profile", null, true, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nullable Profile profile;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * profile may be null; only __typename is checked.
     */
    public User(@javax.annotation.Nonnull String __typename, @javax.annotation.Nullable Profile profile) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.profile = profile;
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nullable Profile profile() {
      return this.profile;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A missing profile is written as a null object instead of being skipped.
          writer.writeObject($responseFields[1], profile != null ? profile.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User{"
          + "__typename=" + __typename + ", "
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
      if (o instanceof User) {
        User that = (User) o;
        // A null profile matches only a null profile.
        return this.__typename.equals(that.__typename)
         && (this.profile == null ? that.profile == null : this.profile.equals(that.profile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (profile == null) ? 0 : profile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Profile.Mapper is kept for the lifetime of this mapper and used for each nested profile.
     */
    public static final class Mapper implements ResponseFieldMapper<User> {
      final Profile.Mapper profileFieldMapper = new Profile.Mapper();

      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // When the response has no profile, this yields null, which the User constructor accepts.
        final Profile profile = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Profile>() {
          @Override
          public Profile read(ResponseReader reader) {
            return profileFieldMapper.map(reader);
          }
        });
        return new User(__typename, profile);
      }
    }
  }

  /**
   * Record in the myCompleted branch: the user and the completedAt value. It differs from Record1,
   * which holds count instead.
   */
  public static class Record {
    /**
     * Two custom scalars appear here, ID for userId and DATETIME for completedAt, and every field
     * is required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("userId", "userId", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forObject("user", "user", null, false, Collections.emptyList()),
      ResponseField.forCustomType("completedAt", "completedAt", null, false, CustomType.DATETIME, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nonnull String userId;

    final @javax.annotation.Nonnull User user;

    /**
     * Kept as the String that the DATETIME adapter returns; this class does no date parsing or
     * checking of its own.
     */
    final @javax.annotation.Nonnull String completedAt;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All four fields are required, so a record missing its user or completedAt throws here.
     */
    public Record(@javax.annotation.Nonnull String __typename,
                  @javax.annotation.Nonnull String userId, @javax.annotation.Nonnull User user,
                  @javax.annotation.Nonnull String completedAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userId = Utils.checkNotNull(userId, "userId == null");
      this.user = Utils.checkNotNull(user, "user == null");
      this.completedAt = Utils.checkNotNull(completedAt, "completedAt == null");
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nonnull String userId() {
      return this.userId;
    }

    public @javax.annotation.Nonnull User user() {
      return this.user;
    }

    public @javax.annotation.Nonnull String completedAt() {
      return this.completedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Indexes 1 and 3 are both cast to CustomTypeField, so both positions must stay
          // forCustomType entries.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], userId);
          writer.writeObject($responseFields[2], user.marshaller());
          // Writes completedAt back through the DATETIME custom type, the same type it was read
          // with.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], completedAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Record{"
          + "__typename=" + __typename + ", "
          + "userId=" + userId + ", "
          + "user=" + user + ", "
          + "completedAt=" + completedAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Record) {
        Record that = (Record) o;
        // Two records are equal only if their users are equal too, which in turn compares the
        // nested profiles.
        return this.__typename.equals(that.__typename)
         && this.userId.equals(that.userId)
         && this.user.equals(that.user)
         && this.completedAt.equals(that.completedAt);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= userId.hashCode();
        h *= 1000003;
        h ^= user.hashCode();
        h *= 1000003;
        h ^= completedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the fields in order and uses its User.Mapper for the nested user object.
     */
    public static final class Mapper implements ResponseFieldMapper<Record> {
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public Record map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String userId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final User user = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        // As with userId, the adapter's result is assigned to String, so the DATETIME adapter in
        // use must yield a String.
        final String completedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        return new Record(__typename, userId, user, completedAt);
      }
    }
  }

  /**
   * Completed entry of the ranking: a rank paired with a Record that carries the user and
   * completedAt.
   */
  public static class MyCompleted {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("rank", "rank", null, false, Collections.emptyList()),
      ResponseField.forObject("record", "record", null, false, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final int rank;

    final @javax.annotation.Nonnull Record record;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * rank is a primitive and needs no check; record must be non-null.
     */
    public MyCompleted(@javax.annotation.Nonnull String __typename, int rank,
                       @javax.annotation.Nonnull Record record) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rank = rank;
      this.record = Utils.checkNotNull(record, "record == null");
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public int rank() {
      return this.rank;
    }

    public @javax.annotation.Nonnull Record record() {
      return this.record;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], rank);
          // record is required, so it is written directly without a null guard.
          writer.writeObject($responseFields[2], record.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "MyCompleted{"
          + "__typename=" + __typename + ", "
          + "rank=" + rank + ", "
          + "record=" + record
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof MyCompleted) {
        MyCompleted that = (MyCompleted) o;
        return this.__typename.equals(that.__typename)
         && this.rank == that.rank
         && this.record.equals(that.record);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= rank;
        h *= 1000003;
        h ^= record.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Owns a Record.Mapper, which in turn owns a User.Mapper and a Profile.Mapper, so one
     * MyCompleted.Mapper builds that whole branch.
     */
    public static final class Mapper implements ResponseFieldMapper<MyCompleted> {
      final Record.Mapper recordFieldMapper = new Record.Mapper();

      @Override
      public MyCompleted map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int rank = reader.readInt($responseFields[1]);
        final Record record = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Record>() {
          @Override
          public Record read(ResponseReader reader) {
            return recordFieldMapper.map(reader);
          }
        });
        return new MyCompleted(__typename, rank, record);
      }
    }
  }

  /**
   * Holds the two optional ranking entries. Either, both or neither may be present, and each is
   * handled independently.
   */
  public static class Ranking {
    /**
     * Both entries are marked optional with true, unlike the required objects deeper in each
     * branch.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("myCompleted", "myCompleted", null, true, Collections.emptyList()),
      ResponseField.forObject("myHolding", "myHolding", null, true, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nullable MyCompleted myCompleted;

    final @javax.annotation.Nullable MyHolding myHolding;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; myCompleted and myHolding may each be null.
     */
    public Ranking(@javax.annotation.Nonnull String __typename,
                   @javax.annotation.Nullable MyCompleted myCompleted,
                   @javax.annotation.Nullable MyHolding myHolding) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.myCompleted = myCompleted;
      this.myHolding = myHolding;
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nullable MyCompleted myCompleted() {
      return this.myCompleted;
    }

    public @javax.annotation.Nullable MyHolding myHolding() {
      return this.myHolding;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each entry is written as a null object when absent, so the output always contains both
          // keys.
          writer.writeObject($responseFields[1], myCompleted != null ? myCompleted.marshaller() : null);
          writer.writeObject($responseFields[2], myHolding != null ? myHolding.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Ranking{"
          + "__typename=" + __typename + ", "
          + "myCompleted=" + myCompleted + ", "
          + "myHolding=" + myHolding
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Ranking) {
        Ranking that = (Ranking) o;
        // Each entry is compared with its own null-aware check. For example, two rankings with
        // equal myCompleted where only one has myHolding are unequal.
        return this.__typename.equals(that.__typename)
         && (this.myCompleted == null ? that.myCompleted == null : this.myCompleted.equals(that.myCompleted))
         && (this.myHolding == null ? that.myHolding == null : this.myHolding.equals(that.myHolding));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // An absent entry contributes 0, in the same way as the other optional fields.
        h ^= (myCompleted == null) ? 0 : myCompleted.hashCode();
        h *= 1000003;
        h ^= (myHolding == null) ? 0 : myHolding.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one mapper per entry type. Both entries are read from the same reader, in array order.
     */
    public static final class Mapper implements ResponseFieldMapper<Ranking> {
      final MyCompleted.Mapper myCompletedFieldMapper = new MyCompleted.Mapper();

      final MyHolding.Mapper myHoldingFieldMapper = new MyHolding.Mapper();

      @Override
      public Ranking map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Returns null when myCompleted is absent, and the Ranking constructor accepts that.
        final MyCompleted myCompleted = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<MyCompleted>() {
          @Override
          public MyCompleted read(ResponseReader reader) {
            return myCompletedFieldMapper.map(reader);
          }
        });
        // Read after myCompleted; a null result here is accepted in the same way.
        final MyHolding myHolding = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<MyHolding>() {
          @Override
          public MyHolding read(ResponseReader reader) {
            return myHoldingFieldMapper.map(reader);
          }
        });
        return new Ranking(__typename, myCompleted, myHolding);
      }
    }
  }

  /**
   * The collection returned for the requested ID. Unlike the ranking entries, its ranking is
   * required.
   */
  public static class Collection {
    /**
     * ranking is marked required, so a collection without a ranking fails while it is being
     * mapped.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("ranking", "ranking", null, false, Collections.emptyList())
    };

    final @javax.annotation.Nonnull String __typename;

    final @javax.annotation.Nonnull Ranking ranking;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A null ranking throws, which means any Collection built here always has a Ranking to read
     * from.
     */
    public Collection(@javax.annotation.Nonnull String __typename,
                      @javax.annotation.Nonnull Ranking ranking) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ranking = Utils.checkNotNull(ranking, "ranking == null");
    }

    public @javax.annotation.Nonnull String __typename() {
      return this.__typename;
    }

    public @javax.annotation.Nonnull Ranking ranking() {
      return this.ranking;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // ranking is never null, so its marshaller is written directly.
          writer.writeObject($responseFields[1], ranking.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Collection{"
          + "__typename=" + __typename + ", "
          + "ranking=" + ranking
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Collection) {
        Collection that = (Collection) o;
        return this.__typename.equals(that.__typename)
         && this.ranking.equals(that.ranking);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= ranking.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Top of the nested chain below Data; its Ranking.Mapper builds every object under the
     * collection.
     */
    public static final class Mapper implements ResponseFieldMapper<Collection> {
      final Ranking.Mapper rankingFieldMapper = new Ranking.Mapper();

      @Override
      public Collection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Ranking ranking = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Ranking>() {
          @Override
          public Ranking read(ResponseReader reader) {
            return rankingFieldMapper.map(reader);
          }
        });
        return new Collection(__typename, ranking);
      }
    }
  }

  /**
   * Root result of the query. It holds only the optional collection, and Data.Mapper is the mapper
   * returned by responseFieldMapper().
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map records that the id argument takes its value from the variable named
     * collectionId. That is the key Variables puts in valueMap, so renaming one without the other
     * breaks the link.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("collection", "collection", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "collectionId")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Null when the response has no collection for the given ID. Callers must check for it before
     * reading the ranking.
     */
    final @javax.annotation.Nullable Collection collection;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * No check: a null collection is a valid result.
     */
    public Data(@javax.annotation.Nullable Collection collection) {
      this.collection = collection;
    }

    public @javax.annotation.Nullable Collection collection() {
      return this.collection;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes collection as null when absent, matching how it was read.
          writer.writeObject($responseFields[0], collection != null ? collection.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "collection=" + collection
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two results with no collection are equal; otherwise Collection.equals decides.
        return (this.collection == null ? that.collection == null : this.collection.equals(that.collection));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // A null collection gives a hash of 1000003, since h is 1 times 1000003 XOR 0.
        h ^= (collection == null) ? 0 : collection.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Entry point of response mapping; its single child mapper reads the collection object named
     * in $responseFields[0].
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Collection.Mapper collectionFieldMapper = new Collection.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // When the response has no collection, this yields null, and the result is a Data whose
        // collection is null.
        final Collection collection = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Collection>() {
          @Override
          public Collection read(ResponseReader reader) {
            return collectionFieldMapper.map(reader);
          }
        });
        return new Data(collection);
      }
    }
  }

  /**
   * Holds the one input of the query, both as a field and as a map entry, so the value can be read
   * by name or marshalled as a typed ID.
   */
  public static final class Variables extends Operation.Variables {
    private final @javax.annotation.Nonnull String collectionId;

    /**
     * A LinkedHashMap keeps insertion order, and with one key that order is fixed. The map is
     * transient and is filled only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and without a null check of its own. The query constructor checks
     * collectionId before calling it, so callers here are expected to do the same.
     */
    Variables(@javax.annotation.Nonnull String collectionId) {
      this.collectionId = collectionId;
      this.valueMap.put("collectionId", collectionId);
    }

    public @javax.annotation.Nonnull String collectionId() {
      return collectionId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables. The view reflects the
      // map this object owns.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes collectionId as the ID custom type, the same type the query text declares for
          // the variable.
          writer.writeCustom("collectionId", CustomType.ID, collectionId);
        }
      };
    }
  }

  /**
   * Mutable helper: collectionId can be set any number of times, and only the value present when
   * build() runs is used.
   */
  public static final class Builder {
    /**
     * Starts out null despite the annotation; it stays null until collectionId(...) is called.
     */
    private @javax.annotation.Nonnull String collectionId;

    Builder() {
    }

    /**
     * Stores the value without checking it, so a null set here is reported only later, by build().
     */
    public Builder collectionId(@javax.annotation.Nonnull String collectionId) {
      this.collectionId = collectionId;
      return this;
    }

    /**
     * Checks for null here and again in the query constructor. Each call makes a new query, so one
     * builder can produce several queries in turn.
     */
    public GetMyCollectionRankQuery build() {
      Utils.checkNotNull(collectionId, "collectionId == null");
      return new GetMyCollectionRankQuery(collectionId);
    }
  }
}
