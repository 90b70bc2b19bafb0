/*
 * Defines a GraphQL mutation with no variables that asks for the promotion check-in bonuses, and
 * turns the reply into an immutable tree of Data, Promotion, CheckIn and a list of Bonuse. The
 * operation object gives Apollo's request composer its minified query text, id and name. Every
 * parse overload ends in SimpleOperationResponseParser, which uses responseFieldMapper() to get a
 * fresh Data.Mapper. Each nested Mapper reads its fields in the order of its $responseFields array
 * and hands each sub-object to the next mapper down. Each marshaller writes the same fields back
 * out in that same order, and every value class caches its toString and hashCode after the first
 * call.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PromotionCheckInBonusMutation implements Mutation<PromotionCheckInBonusMutation.Data, PromotionCheckInBonusMutation.Data, Operation.Variables> {
  /**
   * Returned unchanged by operationId(); the composer can send it instead of the full document
   * when persisted queries are turned on.
   */
  public static final String OPERATION_ID = "758bc0797d7f8bc9f873fd5fe256d8b3f8e5fdb122c839b516c43441318fa853";

  /**
   * Minified once when the class loads. The selection set must stay in step with the nested
   * $responseFields arrays, because the mappers read exactly those fields and no others.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation promotionCheckInBonus {\n"
        + "  promotion {\n"
        + "    __typename\n"
        + "    checkIn {\n"
        + "      __typename\n"
        + "      bonuses {\n"
        + "        __typename\n"
        + "        promotion\n"
        + "        point\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "promotionCheckInBonus";
    }
  };

  /**
   * The mutation declares no variables, so the shared empty set is used and the Builder takes no
   * input.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public @NotNull Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper is built on each call, and it creates its own nested mappers, so separate
    // parses share no mapper state.
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public @NotNull Response<Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Both BufferedSource overloads end here; the one-argument form passes
    // ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<PromotionCheckInBonusMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The ByteString overloads copy the bytes into a new okio Buffer so they can take the
    // BufferedSource path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<PromotionCheckInBonusMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // The short overloads turn automatic persisted queries off and include the query document;
    // only the three-argument form lets the caller choose both.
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

  @Override
  public @NotNull Data wrapData(
      @NotNull Data data) {
    // The raw data type and the wrapped type are the same class here, so the data is returned as
    // is.
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * Index 0 is the required promotion object, and both the marshaller and the Mapper look it up
     * by that index, so reordering the array breaks both.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("promotion", "promotion", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final Promotion promotion;

    /**
     * Lazy caches. volatile makes a value written on one thread visible to the others, and
     * transient keeps the caches out of serialization. Two threads may each compute a value, but
     * both work from the same final fields.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull Promotion promotion) {
      // checkNotNull throws with this message on null, so every Data has a promotion.
      this.promotion = Utils.checkNotNull(promotion, "promotion == null");
    }

    public @NotNull Promotion promotion() {
      return this.promotion;
    }

    public @NotNull ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(@NotNull ResponseWriter writer) {
          writer.writeObject($responseFields[0], promotion.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      // The string is built only once; later calls return the cached copy.
      if ($toString == null) {
        $toString = "Data{"
          + "promotion=" + promotion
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
        return this.promotion.equals(that.promotion);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A separate flag is needed because 0 is a valid hash and cannot mark "not yet computed".
      // Start with h = 1 and multiply by 1000003 to get 1000003, then XOR it with the promotion's
      // hash. For example, a hash of 3 gives 1000003 ^ 3 = 1000000.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= promotion.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Promotion.Mapper promotionFieldMapper = new Promotion.Mapper();

      @Override
      public @NotNull Data map(@NotNull ResponseReader reader) {
        // readObject hands the nested reader for the promotion object to this ObjectReader, which
        // passes it to the Promotion mapper held by this Mapper. If the result is null, the Data
        // constructor throws.
        Promotion promotion = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Promotion>() {
          @Override
          public Promotion read(@NotNull ResponseReader reader) {
            return promotionFieldMapper.map(reader);
          }
        });
        return new Data(promotion);
      }
    }
  }

  public static class Promotion {
    /**
     * __typename is required, while checkIn is declared nullable by the true flag, so a response
     * may leave it out or send null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("checkIn", "checkIn", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final CheckIn checkIn;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Promotion(@NotNull String __typename, @Nullable CheckIn checkIn) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // checkIn is stored without a check, so every later use of it guards against null.
      this.checkIn = checkIn;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable CheckIn checkIn() {
      return this.checkIn;
    }

    public @NotNull ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(@NotNull ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null checkIn is written as a null object, and its marshaller is never called.
          writer.writeObject($responseFields[1], checkIn != null ? checkIn.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Promotion{"
          + "__typename=" + __typename + ", "
          + "checkIn=" + checkIn
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Promotion) {
        Promotion that = (Promotion) o;
        // The type names must match, and the checkIn values must be both null or equal.
        return this.__typename.equals(that.__typename)
         && (this.checkIn == null ? that.checkIn == null : this.checkIn.equals(that.checkIn));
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
        // A null checkIn adds 0 to the hash, which matches the null case in equals.
        h ^= (checkIn == null) ? 0 : checkIn.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Promotion> {
      final CheckIn.Mapper checkInFieldMapper = new CheckIn.Mapper();

      @Override
      public @NotNull Promotion map(@NotNull ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        // The same delegation pattern as in Data.Mapper, one level down. A null or missing checkIn
        // passes through to the constructor as null.
        CheckIn checkIn = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<CheckIn>() {
          @Override
          public CheckIn read(@NotNull ResponseReader reader) {
            return checkInFieldMapper.map(reader);
          }
        });
        return new Promotion(__typename, checkIn);
      }
    }
  }

  public static class CheckIn {
    /**
     * bonuses is a required list, so the CheckIn constructor throws if it is null. An empty list
     * is allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("bonuses", "bonuses", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Bonuse> bonuses;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CheckIn(@NotNull String __typename, @NotNull List<Bonuse> bonuses) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.bonuses = Utils.checkNotNull(bonuses, "bonuses == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Bonuse> bonuses() {
      return this.bonuses;
    }

    public @NotNull ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(@NotNull ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // writeList calls this ListWriter with the raw list. Each item is cast to Bonuse, so any
          // other element type throws ClassCastException before it is written.
          writer.writeList($responseFields[1], bonuses, new ResponseWriter.ListWriter() {
            @Override
            public void write(@NotNull List items, @NotNull ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                @SuppressWarnings("unchecked")
                Bonuse item_ = (Bonuse) item;
                listItemWriter.writeObject(item_.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CheckIn{"
          + "__typename=" + __typename + ", "
          + "bonuses=" + bonuses
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CheckIn) {
        CheckIn that = (CheckIn) o;
        return this.__typename.equals(that.__typename)
         && this.bonuses.equals(that.bonuses);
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
        // A List hash also depends on element order and on each Bonuse hash, which keeps it
        // consistent with equals.
        h ^= bonuses.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CheckIn> {
      final Bonuse.Mapper bonuseFieldMapper = new Bonuse.Mapper();

      @Override
      public @NotNull CheckIn map(@NotNull ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        // readList calls this ListReader once per element. Each element is read as an object and
        // mapped by the same Bonuse mapper instance.
        List<Bonuse> bonuses = reader.readList($responseFields[1], new ResponseReader.ListReader<Bonuse>() {
          @Override
          public Bonuse read(@NotNull ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Bonuse>() {
              @Override
              public Bonuse read(@NotNull ResponseReader reader) {
                return bonuseFieldMapper.map(reader);
              }
            });
          }
        });
        return new CheckIn(__typename, bonuses);
      }
    }
  }

  public static class Bonuse {
    /**
     * All three fields are required. point is read and written as a GraphQL Int and held as a
     * primitive int.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("promotion", "promotion", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("point", "point", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String promotion;

    final int point;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Bonuse(@NotNull String __typename, @NotNull String promotion, int point) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.promotion = Utils.checkNotNull(promotion, "promotion == null");
      // point is a primitive and cannot be null, so it needs no check.
      this.point = point;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String promotion() {
      return this.promotion;
    }

    public int point() {
      return this.point;
    }

    public @NotNull ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(@NotNull ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], promotion);
          writer.writeInt($responseFields[2], point);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Bonuse{"
          + "__typename=" + __typename + ", "
          + "promotion=" + promotion + ", "
          + "point=" + point
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Bonuse) {
        Bonuse that = (Bonuse) o;
        return this.__typename.equals(that.__typename)
         && this.promotion.equals(that.promotion)
         && this.point == that.point;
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
        h ^= promotion.hashCode();
        h *= 1000003;
        // The int point is XORed in directly as its own hash. For example, with h = 0 at this
        // step, point 50 leaves h = 50.
        h ^= point;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Bonuse> {
      @Override
      public @NotNull Bonuse map(@NotNull ResponseReader reader) {
        // The reads follow the order of $responseFields, the same order the marshaller uses to
        // write.
        String __typename = reader.readString($responseFields[0]);
        String promotion = reader.readString($responseFields[1]);
        int point = reader.readInt($responseFields[2]);
        return new Bonuse(__typename, promotion, point);
      }
    }
  }

  public static final class Builder {
    /**
     * The constructor is package-private, so outside code gets a Builder only through builder().
     */
    Builder() {
    }

    /**
     * There is nothing to set or check, so build always returns a new operation.
     */
    public @NotNull PromotionCheckInBonusMutation build() {
      return new PromotionCheckInBonusMutation();
    }
  }
}
