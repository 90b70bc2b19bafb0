/*
 * Defines one GraphQL query that reads a collection's holding ranking, and the Apollo code that
 * sends it and turns its response into immutable Java objects. The query object builds a Variables
 * holder from collectionId, count and rankFrom. It serializes them with QUERY_DOCUMENT through
 * OperationRequestBodyComposer, and it hands response bytes to SimpleOperationResponseParser,
 * which calls Data.Mapper. That mapper delegates level by level through nested Mapper classes
 * (Collection, Ranking, Holding and MyHolding, Record, User, Profile). Each level reads fields in
 * the index order of its $responseFields array and builds a value object. Each value object has a
 * marshaller that writes the same tree back out in that order, and each caches its toString and
 * hashCode lazily.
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

public final class GetCollectionRankingHoldingQuery implements Query<GetCollectionRankingHoldingQuery.Data, GetCollectionRankingHoldingQuery.Data, GetCollectionRankingHoldingQuery.Variables> {
  /**
   * Returned unchanged by operationId(); it is a fixed constant and is not computed from
   * QUERY_DOCUMENT here, so editing the query text does not change it.
   */
  public static final String OPERATION_ID = "ec321c8295d2cfb854789e64ef77cc8df95cde21f37d5c4882e83e2fd91d0177";

  /**
   * Minified once at class load. The $-variable names in its header must match the keys written by
   * Variables and the variableName entries in the argument maps below. Its selection set must
   * match the fields the nested Mapper classes read.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getCollectionRankingHolding($collectionId: ID!, $count: Int!, $rankFrom: Int!) {\n"
        + "  collection(id: $collectionId) {\n"
        + "    __typename\n"
        + "    ranking {\n"
        + "      __typename\n"
        + "      holding(limit: $count, rankFrom: $rankFrom) {\n"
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
        + "      myHolding {\n"
        + "        __typename\n"
        + "        rank\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  ); 

  /**
   * A single anonymous instance, so every query object reports the same operation name through
   * name().
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getCollectionRankingHolding";
    }
  };

  /**
   * Built once in the constructor and never replaced, so a query object always sends the same
   * variable values.
   */
  private final GetCollectionRankingHoldingQuery.Variables variables;

  /**
   * Only collectionId is null-checked; count and rankFrom are primitives and accept any int,
   * including zero or negatives, without validation here.
   */
  public GetCollectionRankingHoldingQuery(String collectionId, int count, int rankFrom) {
    Utils.checkNotNull(collectionId, "collectionId == null");
    variables = new GetCollectionRankingHoldingQuery.Variables(collectionId, count, rankFrom);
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
  public GetCollectionRankingHoldingQuery.Variables variables() {
    return variables;
  }

  /**
   * A fresh root mapper on each call; it builds one mapper per nested level of the response tree.
   */
  @Override
  public ResponseFieldMapper<GetCollectionRankingHoldingQuery.Data> responseFieldMapper() {
    return new GetCollectionRankingHoldingQuery.Data.Mapper();
  }

  /**
   * Data and the wrapped data are the same type here, so the parsed Data is passed through
   * unchanged.
   */
  @Override
  public GetCollectionRankingHoldingQuery.Data wrapData(GetCollectionRankingHoldingQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Delegates to the Apollo response parser, which uses responseFieldMapper() to turn the body
   * into a Data tree and returns it inside a Response; read failures surface as IOException.
   */
  @Override
  public Response<GetCollectionRankingHoldingQuery.Data> parse(BufferedSource source, ScalarTypeAdapters adapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, adapters);
  }

  /**
   * Uses the default scalar adapters, which then decide how the custom ID type in Record.userId is
   * read.
   */
  @Override
  public Response<GetCollectionRankingHoldingQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Copies the bytes into a new okio Buffer so the BufferedSource overload does the actual
   * parsing.
   */
  @Override
  public Response<GetCollectionRankingHoldingQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetCollectionRankingHoldingQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Sends the full query document without the persisted-query flag. For example,
   * composeRequestBody(adapters) equals composeRequestBody(false, true, adapters).
   */
  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * General form: the caller chooses whether to mark the request for automatic persisted queries
   * and whether to include QUERY_DOCUMENT in the body.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Alternative to the constructor; fields the caller never sets keep Java defaults.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and not thread-safe. count and rankFrom stay 0 if their setters are never called,
   * while a missing collectionId makes build() fail.
   */
  public static final class Builder {
    private String collectionId;

    private int count;

    private int rankFrom;

    Builder() {
    }

    public Builder collectionId(String collectionId) {
      this.collectionId = collectionId;
      return this;
    }

    public Builder count(int count) {
      this.count = count;
      return this;
    }

    public Builder rankFrom(int rankFrom) {
      this.rankFrom = rankFrom;
      return this;
    }

    /**
     * Checks collectionId here so that a failure points at the builder; the constructor repeats
     * the same check.
     */
    public GetCollectionRankingHoldingQuery build() {
      Utils.checkNotNull(collectionId, "collectionId == null");
      return new GetCollectionRankingHoldingQuery(collectionId, count, rankFrom);
    }
  }

  /**
   * Immutable holder of the three variables, kept both as typed fields for the accessors and as a
   * name-to-value map for valueMap().
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, so valueMap() iterates collectionId, count, rankFrom in
     * that order. The ints are autoboxed into it, and transient keeps the map out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String collectionId;

    private final int count;

    private final int rankFrom;

    Variables(String collectionId, int count, int rankFrom) {
      this.collectionId = collectionId;
      this.count = count;
      this.rankFrom = rankFrom;
      this.valueMap.put("collectionId", collectionId);
      this.valueMap.put("count", count);
      this.valueMap.put("rankFrom", rankFrom);
    }

    public String collectionId() {
      return collectionId;
    }

    public int count() {
      return count;
    }

    public int rankFrom() {
      return rankFrom;
    }

    /**
     * Returns a read-only view, so callers cannot change the variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * The key strings written here must match the $-names in QUERY_DOCUMENT. collectionId goes
     * through the custom-type path for CustomType.ID rather than as a plain string, matching its
     * declared ID! type.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("collectionId", CustomType.ID, collectionId);
          writer.writeInt("count", count);
          writer.writeInt("rankFrom", rankFrom);
        }
      };
    }
  }

  /**
   * Root of the parsed response; it holds the single top-level collection field, which may be
   * null.
   */
  public static class Data implements Operation.Data {
    /**
     * One entry, collection(id: $collectionId). The argument map records the id as a reference to
     * the collectionId variable, not as a literal value. The true flag marks the field as
     * optional, so a null collection in the response is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("collection", "collection", new UnmodifiableMapBuilder<String, Object>(1)
      .put("id", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "collectionId")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no collection, so any accessor chain from Data must check it
     * first.
     */
    final Collection collection;

    /**
     * Lazily filled caches: transient keeps them out of serialization, and volatile makes a value
     * written by one thread visible to the others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(Collection collection) {
      this.collection = collection;
    }

    public Collection collection() {
      return this.collection;
    }

    /**
     * Passes null to the writer when collection is absent instead of calling marshaller() on it,
     * matching the optional flag in $responseFields.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], collection != null ? collection.marshaller() : null);
        }
      };
    }

    /**
     * Built once from final fields and then reused; concurrent first calls may each build it, but
     * they produce equal strings.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "collection=" + collection
          + "}";
      }
      return $toString;
    }

    /**
     * Compares only the collection, and treats two null collections as equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetCollectionRankingHoldingQuery.Data) {
        GetCollectionRankingHoldingQuery.Data that = (GetCollectionRankingHoldingQuery.Data) o;
        return ((this.collection == null) ? (that.collection == null) : this.collection.equals(that.collection));
      }
      return false;
    }

    /**
     * Stores $hashCode before setting $hashCodeMemoized; both are volatile, so a thread that sees
     * the flag as true also sees the stored hash. With a null collection the result is 1 * 1000003
     * ^ 0 = 1000003.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (collection == null) ? 0 : collection.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the single root field and hands its body to one Collection.Mapper, which is reused
     * across calls.
     */
    public static final class Mapper implements ResponseFieldMapper<GetCollectionRankingHoldingQuery.Data> {
      final Collection.Mapper collectionFieldMapper = new Collection.Mapper();

      @Override
      public GetCollectionRankingHoldingQuery.Data map(ResponseReader reader) {
        // For a null collection the reader returns null without invoking this callback, and Data
        // stores that null.
        final Collection collection = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Collection>() {
          @Override
          public Collection read(ResponseReader reader) {
            return collectionFieldMapper.map(reader);
          }
        });
        return new GetCollectionRankingHoldingQuery.Data(collection);
      }
    }
  }

  /**
   * A collection node: its GraphQL __typename and a ranking that must be present.
   */
  public static class Collection {
    /**
     * Index order here is the order in which the Mapper reads and the marshaller writes. ranking
     * is not optional, so a response with a null ranking fails instead of producing a Collection.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("ranking", "ranking", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Ranking ranking;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are null-checked, so equals, hashCode and the marshaller can dereference
     * ranking without guards.
     */
    public Collection(String __typename, Ranking ranking) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ranking = Utils.checkNotNull(ranking, "ranking == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Ranking ranking() {
      return this.ranking;
    }

    /**
     * Writes __typename first and then the nested ranking through its own marshaller, giving the
     * same shape the Mapper reads.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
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

    /**
     * Same mixing as in Data: multiply by 1000003, then XOR in each field's hash, with int
     * overflow wrapping. For example, typename hash T and ranking hash R give ((1000003 ^ T) *
     * 1000003) ^ R.
     */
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
     * Holds one Ranking.Mapper that is reused for every collection it maps.
     */
    public static final class Mapper implements ResponseFieldMapper<Collection> {
      final Ranking.Mapper rankingFieldMapper = new Ranking.Mapper();

      @Override
      public Collection map(ResponseReader reader) {
        // Reads __typename before ranking, matching the index order of $responseFields.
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
   * The ranking node: the requested page of holding entries, plus the caller's own entry in
   * myHolding, which may be absent.
   */
  public static class Ranking {
    /**
     * holding has two variable-bound arguments: limit takes the count variable, and rankFrom takes
     * the rankFrom variable. For example, a query built with count 10 and rankFrom 1 asks for
     * holding(limit: 10, rankFrom: 1). holding is required; myHolding is optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("holding", "holding", new UnmodifiableMapBuilder<String, Object>(2)
        .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "count")
        .build())
        .put("rankFrom", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "rankFrom")
        .build())
      .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("myHolding", "myHolding", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Never null after construction, but it may be empty; the list from the reader is stored as
     * given.
     */
    final List<Holding> holding;

    final MyHolding myHolding;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * holding is null-checked but its elements are not; myHolding is stored as given and may be
     * null.
     */
    public Ranking(String __typename, List<Holding> holding,
        MyHolding myHolding) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.holding = Utils.checkNotNull(holding, "holding == null");
      this.myHolding = myHolding;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Holding> holding() {
      return this.holding;
    }

    public MyHolding myHolding() {
      return this.myHolding;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes each element through its own marshaller. The writer callback hands over an
          // untyped list, which is why it is cast to List<Holding>.
          writer.writeList($responseFields[1], holding, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Holding item : (List<Holding>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
          // A null myHolding is written as null rather than dereferenced.
          writer.writeObject($responseFields[2], myHolding != null ? myHolding.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Ranking{"
          + "__typename=" + __typename + ", "
          + "holding=" + holding + ", "
          + "myHolding=" + myHolding
          + "}";
      }
      return $toString;
    }

    /**
     * The order of holding entries matters here, because List.equals compares elements position by
     * position.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Ranking) {
        Ranking that = (Ranking) o;
        return this.__typename.equals(that.__typename)
         && this.holding.equals(that.holding)
         && ((this.myHolding == null) ? (that.myHolding == null) : this.myHolding.equals(that.myHolding));
      }
      return false;
    }

    /**
     * Three rounds of multiply-and-XOR; a null myHolding contributes 0 in the last round, so it
     * hashes like a MyHolding whose hashCode is 0.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= holding.hashCode();
        h *= 1000003;
        h ^= (myHolding == null) ? 0 : myHolding.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one mapper for the list items and one for myHolding, both reused across all reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Ranking> {
      final Holding.Mapper holdingFieldMapper = new Holding.Mapper();

      final MyHolding.Mapper myHoldingFieldMapper = new MyHolding.Mapper();

      @Override
      public Ranking map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The outer ListReader runs once per element, and the inner ObjectReader maps that element
        // with the shared Holding.Mapper, so the list keeps the response order.
        final List<Holding> holding = reader.readList($responseFields[1], new ResponseReader.ListReader<Holding>() {
          @Override
          public Holding read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Holding>() {
              @Override
              public Holding read(ResponseReader reader) {
                return holdingFieldMapper.map(reader);
              }
            });
          }
        });
        // myHolding is optional, so this may yield null, and Ranking's constructor accepts that.
        final MyHolding myHolding = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<MyHolding>() {
          @Override
          public MyHolding read(ResponseReader reader) {
            return myHoldingFieldMapper.map(reader);
          }
        });
        return new Ranking(__typename, holding, myHolding);
      }
    }
  }

  /**
   * The caller's own ranking entry: only a typename and an int rank.
   */
  public static class MyHolding {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("rank", "rank", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int rank;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * rank is a primitive and cannot hold null, so only __typename is checked.
     */
    public MyHolding(String __typename, int rank) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rank = rank;
    }

    public String __typename() {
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
        $toString = "MyHolding{"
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
      if (o instanceof MyHolding) {
        MyHolding that = (MyHolding) o;
        return this.__typename.equals(that.__typename)
         && this.rank == that.rank;
      }
      return false;
    }

    /**
     * rank is XORed in directly as an int. For example, typename hash T and rank 3 give ((1000003
     * ^ T) * 1000003) ^ 3.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= rank;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless; reads __typename and then rank, in $responseFields order.
     */
    public static final class Mapper implements ResponseFieldMapper<MyHolding> {
      @Override
      public MyHolding map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int rank = reader.readInt($responseFields[1]);
        return new MyHolding(__typename, rank);
      }
    }
  }

  /**
   * One row of the ranking page: its rank and a required record that describes the holder.
   */
  public static class Holding {
    /**
     * All three fields are required; record is read as a nested object through Record.Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("rank", "rank", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("record", "record", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int rank;

    final Record record;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename and record are null-checked; rank accepts any int.
     */
    public Holding(String __typename, int rank, Record record) {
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

    /**
     * Writes the fields in $responseFields order: typename, rank, then the nested record.
     */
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
        $toString = "Holding{"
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
      if (o instanceof Holding) {
        Holding that = (Holding) o;
        return this.__typename.equals(that.__typename)
         && this.rank == that.rank
         && this.record.equals(that.record);
      }
      return false;
    }

    /**
     * Same scheme with three fields: typename, rank and record are each folded in after a multiply
     * by 1000003.
     */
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
     * Creates one Record.Mapper per Holding.Mapper, shared by every list element it maps.
     */
    public static final class Mapper implements ResponseFieldMapper<Holding> {
      final Record.Mapper recordFieldMapper = new Record.Mapper();

      @Override
      public Holding map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int rank = reader.readInt($responseFields[1]);
        final Record record = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Record>() {
          @Override
          public Record read(ResponseReader reader) {
            return recordFieldMapper.map(reader);
          }
        });
        return new Holding(__typename, rank, record);
      }
    }
  }

  /**
   * The record inside a ranking row: a user id, the user object and an int count.
   */
  public static class Record {
    /**
     * userId is declared with the custom ID type rather than as a string, so reading and writing
     * it goes through the scalar adapter for CustomType.ID, with a cast to CustomTypeField at each
     * use.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("userId", "userId", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("user", "user", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("count", "count", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String userId;

    final User user;

    final int count;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The three references are required; count is a primitive and is not checked.
     */
    public Record(String __typename, String userId, User user, int count) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.userId = Utils.checkNotNull(userId, "userId == null");
      this.user = Utils.checkNotNull(user, "user == null");
      this.count = count;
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

    public int count() {
      return this.count;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast relies on index 1 being the forCustomType entry; reordering $responseFields
          // would break it.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], userId);
          writer.writeObject($responseFields[2], user.marshaller());
          writer.writeInt($responseFields[3], count);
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
      if (o instanceof Record) {
        Record that = (Record) o;
        return this.__typename.equals(that.__typename)
         && this.userId.equals(that.userId)
         && this.user.equals(that.user)
         && this.count == that.count;
      }
      return false;
    }

    /**
     * Folds in typename, userId, user and count in that order; changing the order changes every
     * hash value but not equality.
     */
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
        h ^= count;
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
        // Index 1 must stay the custom-type field for this cast to hold; the adapted value is
        // taken as a String.
        final String userId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final User user = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        // count is read after the nested user object, following the index order of the array.
        final int count = reader.readInt($responseFields[3]);
        return new Record(__typename, userId, user, count);
      }
    }
  }

  /**
   * The user behind a record, with an optional profile.
   */
  public static class User {
    /**
     * profile is marked optional, so a user without a profile still parses.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("profile", "profile", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Profile profile;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; a null profile is allowed.
     */
    public User(String __typename, Profile profile) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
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
          // Writes null for a missing profile rather than calling its marshaller.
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

    /**
     * Null-safe on profile: two users with the same typename and no profile are equal.
     */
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
        h ^= (profile == null) ? 0 : profile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses one Profile.Mapper for every user it maps.
     */
    public static final class Mapper implements ResponseFieldMapper<User> {
      final Profile.Mapper profileFieldMapper = new Profile.Mapper();

      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Yields null when the profile is absent, which User's constructor accepts.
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
   * Display data for a user: an image URL and a nickname, both required strings.
   */
  public static class Profile {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("profileImageUrl", "profileImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("nickname", "nickname", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String profileImageUrl;

    final String nickname;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three strings are checked, so a profile that lacks a nickname or image URL fails to
     * construct, even though the enclosing profile field is optional.
     */
    public Profile(String __typename, String profileImageUrl,
        String nickname) {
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
     * Writes the three strings in $responseFields order.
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
     * Folds in typename, profileImageUrl and nickname, each after a multiply by 1000003.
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
     * Stateless; reads the three strings in array order and passes them to the checking
     * constructor.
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
}
