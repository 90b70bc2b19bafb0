/*
 * Defines the getCardTiers GraphQL query, which fetches a collection by ID together with its card
 * tiers (card ID, number, probability, tier), for the Apollo Java client. The outer class holds
 * the query text, name and Variables. composeRequestBody hands these to Apollo to build a request.
 * parse hands response bytes to Apollo, which calls Data.Mapper, then Collection.Mapper, then
 * CardTier.Mapper to build immutable result objects. Each result type also has a marshaller that
 * writes the same fields back in the same order, so each $responseFields array, its mapper and its
 * marshaller must stay in step.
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

@SuppressWarnings("ALL")
public final class GetCardTiersQuery implements Query<GetCardTiersQuery.Data, GetCardTiersQuery.Data, GetCardTiersQuery.Variables> {
  /**
   * Fixed identifier returned by operationId, which the request composer can use alongside the
   * query text.
   */
  public static final String OPERATION_ID = "6b280d9532615c85c8273818903346ebcc77234c04d4058ce4f6ae1d0fb40141";

  /**
   * The query text is passed through QueryDocumentMinifier.minify once, at class load, and the
   * result is what queryDocument returns; the $collectionId variable declared here is the one
   * Variables writes under the same name.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getCardTiers($collectionId: ID!) {\n"
        + "  collection(id : $collectionId) {\n"
        + "    __typename\n"
        + "    cardTiers {\n"
        + "      __typename\n"
        + "      cardId\n"
        + "      number\n"
        + "      probability\n"
        + "      tier\n"
        + "    }\n"
        + "  }\n"
        + "}"
    );

  /**
   * A single shared instance, so name() returns the same object on every call.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getCardTiers";
    }
  };

  private final GetCardTiersQuery.Variables variables;

  /**
   * Rejects a null collectionId before storing it, so Variables never holds null; an empty string
   * still passes.
   */
  public GetCardTiersQuery(String collectionId) {
    Utils.checkNotNull(collectionId, "collectionId == null");
    variables = new GetCardTiersQuery.Variables(collectionId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data and the wrapped data are the same type here, so the parsed Data is returned as is.
   */
  @Override
  public GetCardTiersQuery.Data wrapData(GetCardTiersQuery.Data data) {
    return data;
  }

  @Override
  public GetCardTiersQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetCardTiersQuery.Data> responseFieldMapper() {
    // A fresh mapper per call; its only state is a Collection.Mapper, which in turn holds only a
    // CardTier.Mapper.
    return new GetCardTiersQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetCardTiersQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All parse overloads funnel here. The ByteString forms copy the bytes into an okio Buffer,
    // the single-argument forms supply ScalarTypeAdapters.DEFAULT, and the library drives
    // Data.Mapper over the response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetCardTiersQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetCardTiersQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Buffer.write returns the same buffer, so the ByteString becomes a BufferedSource in one
    // expression.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetCardTiersQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Passes false for autoPersistQueries and true for withQueryDocument, the same values as the
    // no-argument overload below.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose both flags; the two overloads above are this call with false and
    // true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static final class Variables extends Operation.Variables {
    /**
     * transient keeps the map out of Java serialization; LinkedHashMap keeps keys in insertion
     * order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String collectionId;

    Variables(String collectionId) {
      this.collectionId = collectionId;
      // The key must match the $collectionId variable in QUERY_DOCUMENT and the argument binding
      // in Data.$responseFields.
      this.valueMap.put("collectionId", collectionId);
    }

    public String collectionId() {
      return collectionId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the map changes only in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as the ID custom scalar rather than a plain string, so the supplied
          // ScalarTypeAdapters decide how it is encoded.
          writer.writeCustom("collectionId", CustomType.ID, Variables.this.collectionId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single field, collection, has its id argument bound to the collectionId variable rather
     * than to a literal; the true flag marks it optional, so collection may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("collection", "collection", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "collectionId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final Collection collection;

    /**
     * toString and hashCode are cached because all fields are final; volatile makes a cached value
     * visible across threads, and a race only recomputes the same value.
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null collection is written as null instead of calling its marshaller.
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
        // Null-aware comparison, because collection is the only field in these types that the
        // constructors do not reject when null.
        return ((this.collection == null) ? (that.collection == null) : this.collection.equals(that.collection));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null collection, h becomes 1 * 1000003 = 1000003, and XOR with 0 leaves 1000003;
        // a non-null collection XORs in its own hash instead.
        int h = 1;
        h *= 1000003;
        h ^= (collection == null) ? 0 : collection.hashCode();
        // $hashCode is written before the flag, so a thread that sees $hashCodeMemoized as true
        // also sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One Collection.Mapper is reused for every map call on this mapper.
       */
      final Collection.Mapper collectionFieldMapper = new Collection.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object is read by delegating to collectionFieldMapper through an
        // ObjectReader.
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
   * The attributes of a Collection
   */
  public static class Collection {
    /**
     * Both fields are marked non-optional (false), and the constructor enforces this with
     * checkNotNull, so a null __typename or cardTiers fails at construction.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("cardTiers", "cardTiers", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<CardTier> cardTiers;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Collection(String __typename, List<CardTier> cardTiers) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cardTiers = Utils.checkNotNull(cardTiers, "cardTiers == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<CardTier> cardTiers() {
      return this.cardTiers;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each CardTier is written as a nested object through its own marshaller, in list order.
          writer.writeList($responseFields[1], cardTiers, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The raw List given to the callback is cast back to CardTier, since it is the
              // cardTiers list passed just above.
              for (CardTier $item : (List<CardTier>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Collection{"
            + "__typename=" + __typename + ", "
            + "cardTiers=" + cardTiers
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
        // No null checks are needed because the constructor rejects null for both fields;
        // List.equals compares the tiers element by element, in order.
        return (this.__typename.equals(that.__typename))
         && (this.cardTiers.equals(that.cardTiers));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Same multiply-then-XOR mixing as in Data, applied to each field in declaration order.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= cardTiers.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Collection> {
      final CardTier.Mapper cardTierFieldMapper = new CardTier.Mapper();

      @Override
      public Collection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is read as an object and handed to the shared cardTierFieldMapper; an
        // empty list yields an empty cardTiers.
        final List<CardTier> cardTiers = reader.readList($responseFields[1], new ResponseReader.ListReader<CardTier>() {
          @Override
          public CardTier read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<CardTier>() {
              @Override
              public CardTier read(ResponseReader reader) {
                return cardTierFieldMapper.map(reader);
              }
            });
          }
        });
        return new Collection(__typename, cardTiers);
      }
    }
  }

  /**
   * The attributes of a CardTier
   */
  public static class CardTier {
    /**
     * The marshaller and Mapper below depend on this index order: 0 __typename, 1 cardId, 2
     * number, 3 probability, 4 tier. Index 1 must stay a custom-type field because both cast it to
     * CustomTypeField.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("cardId", "cardId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("number", "number", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("probability", "probability", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("tier", "tier", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Held as a String even though the field is declared with the UUID custom scalar.
     */
    final String cardId;

    final int number;

    final double probability;

    final int tier;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CardTier(String __typename, String cardId, int number,
        double probability, int tier) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cardId = Utils.checkNotNull(cardId, "cardId == null");
      this.number = number;
      this.probability = probability;
      this.tier = tier;
    }

    public String __typename() {
      return this.__typename;
    }

    public String cardId() {
      return this.cardId;
    }

    public int number() {
      return this.number;
    }

    public double probability() {
      return this.probability;
    }

    public int tier() {
      return this.tier;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], cardId);
          writer.writeInt($responseFields[2], number);
          writer.writeDouble($responseFields[3], probability);
          writer.writeInt($responseFields[4], tier);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CardTier{"
            + "__typename=" + __typename + ", "
            + "cardId=" + cardId + ", "
            + "number=" + number + ", "
            + "probability=" + probability + ", "
            + "tier=" + tier
            + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CardTier) {
        CardTier that = (CardTier) o;
        // doubleToLongBits makes NaN equal to NaN and 0.0 unequal to -0.0, which matches
        // Double.hashCode used below.
        return (this.__typename.equals(that.__typename))
         && (this.cardId.equals(that.cardId))
         && (this.number == that.number)
         && (Double.doubleToLongBits(this.probability) == Double.doubleToLongBits(that.probability))
         && (this.tier == that.tier);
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
        h ^= cardId.hashCode();
        h *= 1000003;
        // Int fields are XORed in directly; for example, number 3 flips only the two lowest bits
        // of h.
        h ^= number;
        h *= 1000003;
        h ^= Double.valueOf(probability).hashCode();
        h *= 1000003;
        h ^= tier;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CardTier> {
      @Override
      public CardTier map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The value is read through the custom-type field for the UUID scalar and arrives as the
        // String the constructor expects.
        final String cardId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final int number = reader.readInt($responseFields[2]);
        final double probability = reader.readDouble($responseFields[3]);
        final int tier = reader.readInt($responseFields[4]);
        return new CardTier(__typename, cardId, number, probability, tier);
      }
    }
  }

  public static final class Builder {
    private String collectionId;

    Builder() {
    }

    /**
     * Returns this so calls can chain; null is accepted here and rejected only by build.
     */
    public Builder collectionId(String collectionId) {
      this.collectionId = collectionId;
      return this;
    }

    public GetCardTiersQuery build() {
      // Fails fast when collectionId was never set, before the constructor repeats the same check.
      Utils.checkNotNull(collectionId, "collectionId == null");
      return new GetCardTiersQuery(collectionId);
    }
  }
}
