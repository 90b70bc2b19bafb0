/*
 * Builds the getBrandRanking GraphQL request for one brand and turns its response into immutable
 * value objects. A caller supplies brandId, count and rankFrom, either to the constructor or
 * through Builder. These become a Variables object whose marshaller writes them into the request
 * body that composeRequestBody produces alongside QUERY_DOCUMENT. On the way back, every parse
 * overload ends in SimpleOperationResponseParser, which drives Data.Mapper; that mapper descends
 * through the Brand, Ranking, LeaderBoard, Record, User, Profile and MyRank mappers, each reading
 * its fields in the order of its own $responseFields array. Each value class's marshaller writes
 * the same fields in the same order, and each caches its toString and hashCode after the first
 * call.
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
import java.util.List;
import java.util.Map;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetBrandRankingQuery implements Query<GetBrandRankingQuery.Data, GetBrandRankingQuery.Data, GetBrandRankingQuery.Variables> {
  /**
   * Returned as-is by operationId(); it is a plain constant, so editing QUERY_DOCUMENT does not
   * change it unless it is updated by hand as well.
   */
  public static final String OPERATION_ID = "944beb90a13dda614ade2a3fb749856dec86791c0562ef80ba498dd2efdd2c74";

  /**
   * Minified once at class load; the result is what queryDocument() returns. The $brandId, $count
   * and $rankFrom names must match the keys Variables writes. The nested field shape must match
   * the $responseFields arrays of the classes below, or the mappers will look for fields the
   * response lacks.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getBrandRanking($brandId: ID!, $count: Int!, $rankFrom: Int!) {\n"
        + "  brand(id : $brandId) {\n"
        + "    __typename\n"
        + "    ranking {\n"
        + "      __typename\n"
        + "      leaderBoard(limit: $count, rankFrom: $rankFrom) {\n"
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
        + "      myRank {\n"
        + "        __typename\n"
        + "        rank\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * A single shared anonymous instance, so name() hands back the same object on every call.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getBrandRanking";
    }
  };

  /**
   * Set once in the constructor; the Builder path also ends in that constructor, so every instance
   * carries a non-null brandId.
   */
  private final GetBrandRankingQuery.Variables variables;

  /**
   * count and rankFrom are primitives and are not range-checked here; whatever ints are given go
   * straight into the limit and rankFrom arguments of leaderBoard.
   */
  public GetBrandRankingQuery(@NotNull String brandId, int count, int rankFrom) {
    Utils.checkNotNull(brandId, "brandId == null");
    variables = new GetBrandRankingQuery.Variables(brandId, count, rankFrom);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetBrandRankingQuery.Variables variables() {
    return variables;
  }

  /**
   * A fresh Data.Mapper per call; it creates its own child mappers, so separate calls share no
   * mapper objects.
   */
  @Override
  public ResponseFieldMapper<GetBrandRankingQuery.Data> responseFieldMapper() {
    return new GetBrandRankingQuery.Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped type in this Query's type parameters, so the data passes
   * through unchanged.
   */
  @Override
  public GetBrandRankingQuery.Data wrapData(GetBrandRankingQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static GetBrandRankingQuery.Builder builder() {
    return new GetBrandRankingQuery.Builder();
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so the ID custom type is handled by whatever adapter that
   * default set provides.
   */
  @Override
  public Response<GetBrandRankingQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Copies the bytes into an okio Buffer, which is a BufferedSource, so the ByteString overloads
   * end in the same two-argument parse as the stream overloads.
   */
  @Override
  public Response<GetBrandRankingQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetBrandRankingQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Flags are fixed: autoPersistQueries is false and withQueryDocument is true. Only the
   * three-argument overload lets a caller choose them.
   */
  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same flags as the one-argument form, with the default scalar adapters filled in.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The only overload that passes caller-chosen flags through to the composer.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Every parse overload converges here; the parser reads the source using this query's mapper and
   * the given adapters, then wraps the result in a Response.
   */
  @Override
  public Response<GetBrandRankingQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Collects arguments one at a time; each setter returns this so calls chain, and nothing is
   * validated until build().
   */
  public static final class Builder {
    private @NotNull String brandId;

    /**
     * Stays 0 if count(...) is never called, and that 0 then becomes the leaderBoard limit.
     */
    private int count;

    /**
     * Same default of 0 when rankFrom(...) is skipped.
     */
    private int rankFrom;

    /**
     * Package-private, so code outside this package gets a Builder only through
     * GetBrandRankingQuery.builder().
     */
    Builder() {
    }

    public GetBrandRankingQuery.Builder brandId(@NotNull String brandId) {
      this.brandId = brandId;
      return this;
    }

    public GetBrandRankingQuery.Builder count(int count) {
      this.count = count;
      return this;
    }

    public GetBrandRankingQuery.Builder rankFrom(int rankFrom) {
      this.rankFrom = rankFrom;
      return this;
    }

    /**
     * A missing brandId fails here, at build time; the constructor then repeats the same check.
     */
    public GetBrandRankingQuery build() {
      Utils.checkNotNull(brandId, "brandId == null");
      return new GetBrandRankingQuery(brandId, count, rankFrom);
    }
  }

  /**
   * Holds the three query arguments in two forms: typed fields for the accessors and the
   * marshaller, and an ordered map for valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String brandId;

    private final int count;

    private final int rankFrom;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists brandId, count and rankFrom in that
     * order. The transient modifier keeps the map out of Java serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String brandId, int count, int rankFrom) {
      this.brandId = brandId;
      this.count = count;
      this.rankFrom = rankFrom;
      // count and rankFrom are autoboxed to Integer when placed in the map.
      this.valueMap.put("brandId", brandId);
      this.valueMap.put("count", count);
      this.valueMap.put("rankFrom", rankFrom);
    }

    public @NotNull String brandId() {
      return brandId;
    }

    public int count() {
      return count;
    }

    public int rankFrom() {
      return rankFrom;
    }

    /**
     * Returns a read-only view of the internal map, so callers cannot add or remove entries
     * through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes each argument under the name the query document declares. brandId goes through the
      // ID custom type, so the scalar adapters decide its wire form; count and rankFrom are
      // written as plain ints.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("brandId", CustomType.ID, brandId);
          writer.writeInt("count", count);
          writer.writeInt("rankFrom", rankFrom);
        }
      };
    }
  }

  /**
   * Root of the response tree; its single field is the brand looked up through the brandId
   * variable.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("brand", "brand", new UnmodifiableMapBuilder<String, Object>(1).put("id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "brandId").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null; the constructor stores whatever it is given.
     */
    final @Nullable Brand brand;

    /**
     * Cache for toString(), null until the first call. Two threads racing may both build the
     * string, but both build it from the same final fields.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Set after $hashCode is stored, so a thread that reads true from this volatile flag also sees
     * the stored hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Brand brand) {
      this.brand = brand;
    }

    public @Nullable Brand brand() {
      return this.brand;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes null instead of calling marshaller() on a missing brand, so a null brand is
          // written as a null object.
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
        // Two null brands count as equal; otherwise the comparison goes down through Brand.equals
        // and each nested class in turn.
        return ((this.brand == null) ? (that.brand == null) : this.brand.equals(that.brand));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The same scheme is used in every class below: start at 1, and for each field multiply by
      // 1000003 and then XOR in that field's hash, with int overflow wrapping.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With brand null, h becomes 1 * 1000003 = 1000003, and XOR with 0 leaves 1000003 as the
        // cached hash.
        h ^= (brand == null) ? 0 : brand.hashCode();
        // The hash is stored before the flag is set; reversing these two writes could let another
        // thread see the flag as true while $hashCode still reads 0.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Brand.Mapper for its whole lifetime and reuses it on every map call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Brand.Mapper brandFieldMapper = new Brand.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader callback is how the nested brand object reaches Brand.Mapper. Its
        // result goes as-is to the Data constructor, which accepts null.
        final Brand brand = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Brand>() {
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
   * A brand from the response. Unlike Data, its constructor rejects a null __typename or ranking,
   * so a response missing either fails during mapping.
   */
  public static class Brand {
    /**
     * The order here is the order the mapper reads and the marshaller writes: index 0 is
     * __typename and index 1 is ranking. Both are marked non-optional by the false flag.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("ranking", "ranking", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull Ranking ranking;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Brand(@NotNull String __typename, @NotNull Ranking ranking) {
      // checkNotNull returns its argument, so the check and the assignment happen in one step.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ranking = Utils.checkNotNull(ranking, "ranking == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Ranking ranking() {
      return this.ranking;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // ranking cannot be null after construction, so its marshaller is called without a null
          // guard.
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
        return this.__typename.equals(that.__typename)
         && this.ranking.equals(that.ranking);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Because each step multiplies before XORing, the result depends on field order; for
      // example, swapping the __typename and ranking steps changes the hash of almost every Brand.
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
        // readString and readObject are picked by position, so index 0 must remain the String
        // field and index 1 the object field.
        final String __typename = reader.readString($responseFields[0]);
        final Ranking ranking = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Ranking>() {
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
   * A ranking with one page of leaderboard rows and, optionally, the caller's own rank.
   */
  public static class Ranking {
    /**
     * Only leaderBoard takes arguments: limit is bound to the count variable and rankFrom to the
     * rankFrom variable, so a query built with count 10 and rankFrom 1 requests leaderBoard(limit:
     * 10, rankFrom: 1). myRank is the only optional field here.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("leaderBoard", "leaderBoard", new UnmodifiableMapBuilder<String, Object>(2).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "count").build()).put("rankFrom", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "rankFrom").build()).build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("myRank", "myRank", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Holds the list the constructor received, with no copy made in this class. It may be empty
     * but not null.
     */
    final @NotNull List<LeaderBoard> leaderBoard;

    /**
     * Null when the response holds no myRank object; it is the one field here without a null
     * check.
     */
    final @Nullable MyRank myRank;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Ranking(@NotNull String __typename, @NotNull List<LeaderBoard> leaderBoard, @Nullable MyRank myRank) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.leaderBoard = Utils.checkNotNull(leaderBoard, "leaderBoard == null");
      this.myRank = myRank;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<LeaderBoard> leaderBoard() {
      return this.leaderBoard;
    }

    public @Nullable MyRank myRank() {
      return this.myRank;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The ListWriter callback receives a raw List, so each item is cast back to LeaderBoard
          // and written in list order.
          writer.writeList($responseFields[1], leaderBoard, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((LeaderBoard) item).marshaller());
              }
            }
          });
          // Same null guard as Data.brand: a missing myRank is written as a null object.
          writer.writeObject($responseFields[2], myRank != null ? myRank.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Ranking{"
          + "__typename=" + __typename + ", "
          + "leaderBoard=" + leaderBoard + ", "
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
        // The leaderboards must hold equal rows in the same order, since List.equals compares
        // position by position.
        return this.__typename.equals(that.__typename)
         && this.leaderBoard.equals(that.leaderBoard)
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
        h ^= leaderBoard.hashCode();
        h *= 1000003;
        // A null myRank contributes 0, so it changes nothing after the preceding multiply.
        h ^= (myRank == null) ? 0 : myRank.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one mapper per child type and reuses it for every list element and every call.
     */
    public static final class Mapper implements ResponseFieldMapper<Ranking> {
      final LeaderBoard.Mapper leaderBoardFieldMapper = new LeaderBoard.Mapper();

      final MyRank.Mapper myRankFieldMapper = new MyRank.Mapper();

      @Override
      public Ranking map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ListReader callback runs once per element in the response list. Each element is read
        // as an object and mapped by the shared LeaderBoard mapper, so the result holds one
        // LeaderBoard per element.
        final List<LeaderBoard> leaderBoard = reader.readList($responseFields[1], new ResponseReader.ListReader<LeaderBoard>() {
          @Override
          public LeaderBoard read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<LeaderBoard>() {
              @Override
              public LeaderBoard read(ResponseReader reader) {
                return leaderBoardFieldMapper.map(reader);
              }
            });
          }
        });
        // Read last, matching index 2 in $responseFields.
        final MyRank myRank = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<MyRank>() {
          @Override
          public MyRank read(ResponseReader reader) {
            return myRankFieldMapper.map(reader);
          }
        });
        return new Ranking(__typename, leaderBoard, myRank);
      }
    }
  }

  /**
   * One leaderboard row: a position together with the record behind it.
   */
  public static class LeaderBoard {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("rank", "rank", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("record", "record", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * A primitive int, so this class has no way to hold an absent rank; the field is declared
     * non-optional.
     */
    final int rank;

    final @NotNull Record record;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public LeaderBoard(@NotNull String __typename, int rank, @NotNull Record record) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rank = rank;
      this.record = Utils.checkNotNull(record, "record == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public int rank() {
      return this.rank;
    }

    public @NotNull Record record() {
      return this.record;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], rank);
          writer.writeObject($responseFields[2], record.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LeaderBoard{"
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
      if (o instanceof LeaderBoard) {
        LeaderBoard that = (LeaderBoard) o;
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
        // rank is XORed in as its own value. For example, rank 3 flips the two lowest bits of the
        // running product.
        h ^= rank;
        h *= 1000003;
        h ^= record.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses a single Record.Mapper across all rows.
     */
    public static final class Mapper implements ResponseFieldMapper<LeaderBoard> {
      final Record.Mapper recordFieldMapper = new Record.Mapper();

      @Override
      public LeaderBoard map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The value is assigned to a primitive int, so this relies on rank being present, as its
        // non-optional declaration says.
        final int rank = reader.readInt($responseFields[1]);
        final Record record = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Record>() {
          @Override
          public Record read(ResponseReader reader) {
            return recordFieldMapper.map(reader);
          }
        });
        return new LeaderBoard(__typename, rank, record);
      }
    }
  }

  /**
   * One user's entry: their id, their user subtree and two integer counters.
   */
  public static class Record {
    /**
     * userId is built with forCustomType and CustomType.ID, which is why the mapper and the
     * marshaller cast index 1 to ResponseField.CustomTypeField. The other four fields are plain
     * String, object and Int fields.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("userId", "userId", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("user", "user", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("completed", "completed", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("holding", "holding", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Comes from the ID custom scalar and is held as a String.
     */
    final @NotNull String userId;

    final @NotNull User user;

    final int completed;

    final int holding;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Record(@NotNull String __typename, @NotNull String userId, @NotNull User user, int completed, int holding) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userId = Utils.checkNotNull(userId, "userId == null");
      this.user = Utils.checkNotNull(user, "user == null");
      this.completed = completed;
      this.holding = holding;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String userId() {
      return this.userId;
    }

    public @NotNull User user() {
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
          // The cast holds because index 1 was built with forCustomType; moving that field to
          // another index without changing this line would make the cast fail.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], userId);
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
        // All five fields must match. The two counters are compared as primitives, so a Record
        // with completed 5 and holding 2 differs from one with 2 and 5.
        return this.__typename.equals(that.__typename)
         && this.userId.equals(that.userId)
         && this.user.equals(that.user)
         && this.completed == that.completed
         && this.holding == that.holding;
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
        // completed and holding go in last, each after its own multiply, so swapping their values
        // usually changes the hash.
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
        final String __typename = reader.readString($responseFields[0]);
        // The value produced for CustomType.ID is assigned to a String, so the adapter in use for
        // that type must yield a String.
        final String userId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final User user = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        // completed and holding are read after user, at indexes 3 and 4; like rank, they rely on
        // being present.
        final int completed = reader.readInt($responseFields[3]);
        final int holding = reader.readInt($responseFields[4]);
        return new Record(__typename, userId, user, completed, holding);
      }
    }
  }

  /**
   * A user whose profile may be absent.
   */
  public static class User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("profile", "profile", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable Profile profile;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public User(@NotNull String __typename, @Nullable Profile profile) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // profile is stored without a check, matching its optional flag in $responseFields.
      this.profile = profile;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable Profile profile() {
      return this.profile;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null profile is written as a null object instead of calling marshaller() on it.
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
        return this.__typename.equals(that.__typename)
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
        // With profile null, the final XOR adds nothing, so the hash is (1000003 ^ typenameHash) *
        // 1000003 with int wrapping.
        h ^= (profile == null) ? 0 : profile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      /**
       * A single Profile.Mapper, reused for every user in every row.
       */
      final Profile.Mapper profileFieldMapper = new Profile.Mapper();

      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The profile subtree reaches Profile.Mapper only through this callback. Its result, null
        // or not, goes straight to the User constructor.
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
   * A user's display data. All three strings are required, so a profile object missing imageUrl or
   * nickname fails in the constructor.
   */
  public static class Profile {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("profileImageUrl", "profileImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("nickname", "nickname", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String profileImageUrl;

    final @NotNull String nickname;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The checks run in field order, so with several nulls the __typename message is the one
     * reported.
     */
    public Profile(@NotNull String __typename, @NotNull String profileImageUrl, @NotNull String nickname) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.profileImageUrl = Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
      this.nickname = Utils.checkNotNull(nickname, "nickname == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String profileImageUrl() {
      return this.profileImageUrl;
    }

    public @NotNull String nickname() {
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
     * Has no child mappers, because every field here is a scalar string read in index order.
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
   * The caller's own position, returned next to the leaderboard page.
   */
  public static class MyRank {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("rank", "rank", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * A primitive int, so it has no separate absent state; only the whole MyRank object can be
     * missing.
     */
    final int rank;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public MyRank(@NotNull String __typename, int rank) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rank = rank;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public int rank() {
      return this.rank;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], rank);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "MyRank{"
          + "__typename=" + __typename + ", "
          + "rank=" + rank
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
        return this.__typename.equals(that.__typename)
         && this.rank == that.rank;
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
        // With rank 0, this XOR changes nothing, leaving (1000003 ^ typenameHash) * 1000003.
        h ^= rank;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<MyRank> {
      @Override
      public MyRank map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Assigned to a primitive int, so, like LeaderBoard.rank, this relies on rank being
        // present in every myRank object.
        final int rank = reader.readInt($responseFields[1]);
        return new MyRank(__typename, rank);
      }
    }
  }
}
