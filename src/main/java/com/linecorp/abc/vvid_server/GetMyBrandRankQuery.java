/*
 * Defines one GraphQL query that fetches a brand's myRank entry by brand ID and turns the JSON
 * response into an immutable tree of value classes, using the Apollo runtime. A caller creates the
 * query with a brand ID, either through the constructor or through the Builder, and the Variables
 * class holds that ID and writes it out as the ID custom scalar. composeRequestBody hands the
 * query to Apollo's OperationRequestBodyComposer. Each parse overload ends in
 * SimpleOperationResponseParser, which uses Data.Mapper; that mapper descends Brand, Ranking,
 * MyRank, Record, User and Profile, and each level has its own Mapper and its own $responseFields
 * descriptor array. Only brand, myRank and profile may be null. Every other object or string field
 * is checked in its constructor, and each value class caches its toString and hashCode.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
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

public final class GetMyBrandRankQuery implements Query<GetMyBrandRankQuery.Data, GetMyBrandRankQuery.Data, GetMyBrandRankQuery.Variables> {
  /**
   * operationId() returns this constant. It is fixed per class, so every instance reports the same
   * identifier whatever brand ID it carries.
   */
  public static final String OPERATION_ID = "3996bb9ab2c30da6a6360c6c468e6cdc57d6101944d754bcc13dfb1566e9320f";

  /**
   * Minified once, at class load. The fields selected here are exactly the ones the nested classes
   * declare in their $responseFields arrays. If a field is added to one side only, it is either
   * never read or never requested.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getMyBrandRank($brandId: ID!) {\n"
        + "  brand(id: $brandId) {\n"
        + "    __typename\n"
        + "    ranking {\n"
        + "      __typename\n"
        + "      myRank {\n"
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
        + "          completed\n"
        + "          holding\n"
        + "        }\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * A single shared instance whose name matches the operation name written after the query keyword
   * in the document.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getMyBrandRank";
    }
  };

  /**
   * Created once in the constructor and never replaced, so one query object can be sent any number
   * of times with the same brand ID.
   */
  private final GetMyBrandRankQuery.Variables variables;

  /**
   * A null brandId is rejected here and also in Builder.build. Both ways of creating the query
   * therefore respect the non-null ID! type that the document declares for $brandId.
   */
  public GetMyBrandRankQuery(String brandId) {
    Utils.checkNotNull(brandId, "brandId == null");
    variables = new GetMyBrandRankQuery.Variables(brandId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetMyBrandRankQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on every call. That mapper builds its chain of nested mappers as
   * fields, so each parse works with its own set of mapper objects.
   */
  @Override
  public ResponseFieldMapper<GetMyBrandRankQuery.Data> responseFieldMapper() {
    return new GetMyBrandRankQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The other three parse overloads all delegate here. They fill in ScalarTypeAdapters.DEFAULT or
   * wrap a ByteString, and the parser then maps the data section through responseFieldMapper().
   */
  @Override
  public Response<GetMyBrandRankQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetMyBrandRankQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetMyBrandRankQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Writing the ByteString into a new okio Buffer gives the streaming parser a BufferedSource,
    // so in-memory bytes take the same path as a network stream.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetMyBrandRankQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * This overload and the no-argument one both pass autoPersistQueries=false and
   * withQueryDocument=true, which sends the full document text. The three-argument overload lets
   * the caller choose both flags.
   */
  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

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
   * The query is declared as Query<Data, Data, Variables>, so the wrapped type is Data itself and
   * wrapping returns its argument unchanged.
   */
  @Override
  public GetMyBrandRankQuery.Data wrapData(GetMyBrandRankQuery.Data data) {
    return data;
  }

  /**
   * Leaf of the response tree. All three of its strings are required, and the constructor enforces
   * this.
   */
  public static class Profile {
    /**
     * The fourth argument, false, marks each field as non-optional, which matches the
     * constructor's null checks. The marshaller and Mapper address fields by index, so reordering
     * this array would pair values with the wrong descriptors.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("profileImageUrl", "profileImageUrl", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("nickname", "nickname", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String profileImageUrl;

    final String nickname;

    /**
     * Lazily built cache. It is transient so it is never serialized, and volatile so a string
     * built by one thread is seen by others. Two threads may both build it, but they produce equal
     * strings.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Kept separately from $hashCode because a computed hash may legitimately be 0, and 0 cannot
     * double as a "not yet computed" marker.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Profile(String __typename, String profileImageUrl, String nickname) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.profileImageUrl = Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
      this.nickname = Utils.checkNotNull(nickname, "nickname == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String profileImageUrl() {
      return this.profileImageUrl;
    }

    public String nickname() {
      return this.nickname;
    }

    /**
     * Writes the three fields in descriptor order. A new anonymous marshaller is returned on each
     * call and reads this object's final fields directly.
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
     * Built on first call and reused afterwards. Reuse gives the same text each time because every
     * field is a final String.
     */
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
        return (this.__typename.equals(that.__typename))
         && (this.profileImageUrl.equals(that.profileImageUrl))
         && (this.nickname.equals(that.nickname));
      }
      return false;
    }

    /**
     * Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash. Int
     * overflow wraps silently, which only mixes the bits further. The result is stored before the
     * flag is set.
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
     * Reads the three strings by descriptor. If the response lacks one, the reader's null reaches
     * the Profile constructor, whose checkNotNull throws, so mapping fails instead of yielding a
     * partial Profile.
     */
    public static final class Mapper implements ResponseFieldMapper<Profile> {
      @Override
      public Profile map(ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        String profileImageUrl = reader.readString($responseFields[1]);
        String nickname = reader.readString($responseFields[2]);
        return new Profile(__typename, profileImageUrl, nickname);
      }
    }
  }

  /**
   * Wraps an optional Profile. The profile descriptor's fourth argument is true, so a null profile
   * in the response is allowed here.
   */
  public static class User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("profile", "profile", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Profile profile;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public User(String __typename, Profile profile) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Stored without a null check, unlike __typename, to match the optional profile descriptor.
      this.profile = profile;
    }

    public String __typename() {
      return this.__typename;
    }

    public Profile profile() {
      return this.profile;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null profile is written as a null object rather than by calling marshaller() on it.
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
        // Null-aware: two Users with the same __typename and both profiles null are equal, and a
        // null profile never equals a non-null one.
        return (this.__typename.equals(that.__typename))
         && ((this.profile == null) ? (that.profile == null) : this.profile.equals(that.profile));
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
        // A null profile adds 0. For example, typename hash T gives h = (1*1000003 ^ T) * 1000003
        // ^ 0.
        h ^= (profile == null) ? 0 : profile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      /**
       * Created once per User.Mapper and reused for every profile this mapper reads.
       */
      final Profile.Mapper profileFieldMapper = new Profile.Mapper();
      @Override
      public User map(ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        // The ObjectReader supplies the nested reader for the profile object and defers to the
        // Profile mapper. The result may be null, and the User constructor accepts that.
        Profile profile = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Profile>() {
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
   * One ranking record: the user's ID, the required User object, and two required integer counts,
   * completed and holding.
   */
  public static class Record {
    /**
     * userId is declared with forCustomType and CustomType.ID, so reading and writing it go
     * through the scalar adapters instead of plain string access.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("userId", "userId", null, false, CustomType.ID, Collections.<Condition>emptyList()),
      ResponseField.forObject("user", "user", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("completed", "completed", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("holding", "holding", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String userId;

    final User user;

    /**
     * A primitive int, so no null check is possible or needed. Both int descriptors are
     * non-optional.
     */
    final int completed;

    final int holding;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Record(String __typename, String userId, User user, int completed, int holding) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userId = Utils.checkNotNull(userId, "userId == null");
      // user is required here even though its own profile may be null.
      this.user = Utils.checkNotNull(user, "user == null");
      this.completed = completed;
      this.holding = holding;
    }

    public String __typename() {
      return this.__typename;
    }

    public String userId() {
      return this.userId;
    }

    public User user() {
      return this.user;
    }

    public int completed() {
      return this.completed;
    }

    public int holding() {
      return this.holding;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is needed because the array is typed as ResponseField, while index 1 was
          // created by forCustomType. Moving that descriptor to another index would make this cast
          // fail.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], userId);
          // The constructor guarantees user is not null, so its marshaller is called directly
          // without a null guard.
          writer.writeObject($responseFields[2], user.marshaller());
          writer.writeInt($responseFields[3], completed);
          writer.writeInt($responseFields[4], holding);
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
          + "completed=" + completed + ", "
          + "holding=" + holding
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
        return (this.__typename.equals(that.__typename))
         && (this.userId.equals(that.userId))
         && (this.user.equals(that.user))
         && (this.completed == that.completed)
         && (this.holding == that.holding);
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
        // The ints are XORed in directly. For example, completed=5 flips the two bits worth 4 and
        // 1 in the running hash before the next multiply.
        h ^= completed;
        h *= 1000003;
        h ^= holding;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Record> {
      final User.Mapper userFieldMapper = new User.Mapper();
      @Override
      public Record map(ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        // readCustomType returns Object. The cast assumes that the adapter used for CustomType.ID
        // produces a String, and any other result throws ClassCastException here.
        String userId = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // user is required, so if the reader yields null for it, the Record constructor throws on
        // that null.
        User user = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        // The reader's value is assigned to a primitive int, so a null from readInt would throw on
        // unboxing before the Record constructor runs.
        int completed = reader.readInt($responseFields[3]);
        int holding = reader.readInt($responseFields[4]);
        return new Record(__typename, userId, user, completed, holding);
      }
    }
  }

  /**
   * The myRank entry: an integer rank plus the required Record it refers to.
   */
  public static class MyRank {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("rank", "rank", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("record", "record", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final int rank;

    final Record record;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * rank is taken as given, with no range check. Only record and __typename are guarded against
     * null.
     */
    public MyRank(String __typename, int rank, Record record) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rank = rank;
      this.record = Utils.checkNotNull(record, "record == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public int rank() {
      return this.rank;
    }

    public Record record() {
      return this.record;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], rank);
          // record is non-null by construction, so it is marshalled without a guard.
          writer.writeObject($responseFields[2], record.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "MyRank{"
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
      if (o instanceof MyRank) {
        MyRank that = (MyRank) o;
        return (this.__typename.equals(that.__typename))
         && (this.rank == that.rank)
         && (this.record.equals(that.record));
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
        // Same mixing step as in the other classes. rank is XORed in as a raw int, so rank 0
        // leaves the intermediate value unchanged.
        h ^= rank;
        h *= 1000003;
        h ^= record.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<MyRank> {
      final Record.Mapper recordFieldMapper = new Record.Mapper();
      @Override
      public MyRank map(ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        int rank = reader.readInt($responseFields[1]);
        // Delegates to the Record mapper, which in turn delegates to the User and Profile mappers,
        // so one call maps the whole subtree.
        Record record = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Record>() {
          @Override
          public Record read(ResponseReader reader) {
            return recordFieldMapper.map(reader);
          }
        });
        return new MyRank(__typename, rank, record);
      }
    }
  }

  /**
   * Holds an optional MyRank. Its descriptor flag is true, so a response with a null myRank still
   * maps, to a Ranking whose myRank() returns null.
   */
  public static class Ranking {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("myRank", "myRank", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final MyRank myRank;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Ranking(String __typename, MyRank myRank) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Stored without a null check, matching the optional descriptor. Callers of myRank() must
      // handle null.
      this.myRank = myRank;
    }

    public String __typename() {
      return this.__typename;
    }

    public MyRank myRank() {
      return this.myRank;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null myRank is written as null instead of calling its marshaller.
          writer.writeObject($responseFields[1], myRank != null ? myRank.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Ranking{"
          + "__typename=" + __typename + ", "
          + "myRank=" + myRank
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
        // Compares myRank in a null-aware way, so two Rankings that both lack a rank and share a
        // __typename are equal.
        return (this.__typename.equals(that.__typename))
         && ((this.myRank == null) ? (that.myRank == null) : this.myRank.equals(that.myRank));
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
        // A null myRank adds 0 to the hash, just as User does for a null profile.
        h ^= (myRank == null) ? 0 : myRank.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Ranking> {
      final MyRank.Mapper myRankFieldMapper = new MyRank.Mapper();
      @Override
      public Ranking map(ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        MyRank myRank = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<MyRank>() {
          @Override
          public MyRank read(ResponseReader reader) {
            return myRankFieldMapper.map(reader);
          }
        });
        return new Ranking(__typename, myRank);
      }
    }
  }

  /**
   * The brand object. Its ranking is required, unlike the optional myRank inside the ranking.
   */
  public static class Brand {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("ranking", "ranking", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Ranking ranking;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Brand(String __typename, Ranking ranking) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A missing ranking in the response makes the Brand constructor throw, so mapping the whole
      // Data fails.
      this.ranking = Utils.checkNotNull(ranking, "ranking == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Ranking ranking() {
      return this.ranking;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // ranking cannot be null after construction, so its marshaller is called directly.
          writer.writeObject($responseFields[1], ranking.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Brand{"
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
      if (o instanceof Brand) {
        Brand that = (Brand) o;
        return (this.__typename.equals(that.__typename))
         && (this.ranking.equals(that.ranking));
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

    public static final class Mapper implements ResponseFieldMapper<Brand> {
      final Ranking.Mapper rankingFieldMapper = new Ranking.Mapper();
      @Override
      public Brand map(ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        Ranking ranking = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Ranking>() {
          @Override
          public Ranking read(ResponseReader reader) {
            return rankingFieldMapper.map(reader);
          }
        });
        return new Brand(__typename, ranking);
      }
    }
  }

  /**
   * Root of the response tree and the type the parse methods return inside Response. Its only
   * field is the optional brand.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments map binds the id argument to a value of kind Variable named brandId, so the
     * argument's value is taken from the query's Variables rather than written as a literal. The
     * true flag makes brand optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("brand", "brand", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "brandId")
        .build())
      .build(), true, Collections.<Condition>emptyList())
    };

    final Brand brand;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * No null check: brand is null whenever the response carries a null brand, and brand() then
     * returns null.
     */
    public Data(Brand brand) {
      this.brand = brand;
    }

    public Brand brand() {
      return this.brand;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null brand is written as a null object rather than by calling its marshaller.
          writer.writeObject($responseFields[0], brand != null ? brand.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "brand=" + brand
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
        // Two Data objects with null brands are equal. Otherwise equality recurses down the whole
        // Brand tree.
        return ((this.brand == null) ? (that.brand == null) : this.brand.equals(that.brand));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With a null brand, h = 1 * 1000003 ^ 0 = 1000003. With a brand, its memoized hash is
        // XORed in instead.
        h ^= (brand == null) ? 0 : brand.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Brand.Mapper brandFieldMapper = new Brand.Mapper();
      @Override
      public Data map(ResponseReader reader) {
        // Entry point of the mapping chain. The brand object's nested reader goes to the Brand
        // mapper, which calls the Ranking, MyRank, Record, User and Profile mappers in turn.
        Brand brand = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Brand>() {
          @Override
          public Brand read(ResponseReader reader) {
            return brandFieldMapper.map(reader);
          }
        });
        return new Data(brand);
      }
    }
  }

  /**
   * Holds the single brandId variable and exposes it two ways: as a name-to-value map and as a
   * marshaller that writes the variables JSON.
   */
  public static final class Variables extends Operation.Variables {
    private final String brandId;

    /**
     * A LinkedHashMap keeps insertion order. It is transient, so only brandId itself would be
     * serialized, and it never holds more than the single brandId entry.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and called only from the query constructor, after brandId has already passed
     * its null check.
     */
    Variables(String brandId) {
      this.brandId = brandId;
      this.valueMap.put("brandId", brandId);
    }

    public String brandId() {
      return brandId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // An unmodifiable view over the backing map, so callers cannot add or remove variables
      // through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes brandId through the ID custom scalar, matching the $brandId: ID! declaration in
          // the document.
          writer.writeCustom("brandId", CustomType.ID, brandId);
        }
      };
    }
  }

  /**
   * A mutable helper. Set brandId, then call build(). The builder can be reused, and each build
   * creates a separate query.
   */
  public static final class Builder {
    private String brandId;

    Builder() {
    }

    /**
     * Returns this so calls can be chained. A later call replaces an earlier value.
     */
    public Builder brandId(String brandId) {
      this.brandId = brandId;
      return this;
    }

    /**
     * Throws if brandId was never set or was set to null. The query constructor repeats the same
     * check.
     */
    public GetMyBrandRankQuery build() {
      Utils.checkNotNull(brandId, "brandId == null");
      return new GetMyBrandRankQuery(brandId);
    }
  }
}
