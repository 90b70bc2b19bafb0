/*
 * Describes one GraphQL query that fetches a single brand's follow state and follow count for a
 * brand ID, and carries what the Apollo runtime needs to send it and read the reply. A caller
 * builds it through the constructor or Builder, which store the ID in Variables.
 * composeRequestBody serialises the operation with those variables, and parse feeds the reply
 * through Data.Mapper, which hands the nested object to Brand.Mapper. Data and Brand are immutable
 * value objects whose marshallers write the same fields back out, in the order their
 * $responseFields arrays list them.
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

public final class GetBrandFollowingInfoQuery implements Query<GetBrandFollowingInfoQuery.Data, GetBrandFollowingInfoQuery.Data, GetBrandFollowingInfoQuery.Variables> {
  /**
   * Fixed identifier returned by operationId() and read from this query by
   * OperationRequestBodyComposer; it is a constant and does not vary with the variables.
   */
  public static final String OPERATION_ID = "df5662ade0a57b1bb214634287d4efc501f1c0507c8fd2e549ec7086d39d4924";

  /**
   * Minified once at class load. The $brandId variable declared here is the key that
   * Variables.valueMap and the variables marshaller fill in, and the three selected brand fields
   * match Brand.$responseFields one for one.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getBrandFollowingInfo($brandId: ID!) {\n"
        + "  brand(id : $brandId) {\n"
        + "    __typename\n"
        + "    isFollowing\n"
        + "    followingCount\n"
        + "  }\n"
        + "}"
  );

  /**
   * A single anonymous constant, so name() returns the same instance on every call.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getBrandFollowingInfo";
    }
  };

  /**
   * Set once in the constructor and never replaced, so every request body composed from this
   * instance carries the same brandId.
   */
  private final GetBrandFollowingInfoQuery.Variables variables;

  public GetBrandFollowingInfoQuery(String brandId) {
    // A null ID is rejected here because Variables does no check of its own; Builder.build() makes
    // the same check before it calls this.
    Utils.checkNotNull(brandId, "brandId == null");
    variables = new GetBrandFollowingInfoQuery.Variables(brandId);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetBrandFollowingInfoQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetBrandFollowingInfoQuery.Data> responseFieldMapper() {
    // A new mapper on each call; each Data.Mapper creates one Brand.Mapper and reuses it for the
    // nested object.
    return new GetBrandFollowingInfoQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetBrandFollowingInfoQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here: the ByteString forms wrap the bytes in an okio Buffer, and
    // the forms without adapters pass ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetBrandFollowingInfoQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetBrandFollowingInfoQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetBrandFollowingInfoQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Passes autoPersistQueries false and withQueryDocument true, so the body asks for the full
    // QUERY_DOCUMENT text; the three-argument overload lets a caller choose either flag.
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
  public GetBrandFollowingInfoQuery.Data wrapData(GetBrandFollowingInfoQuery.Data data) {
    // Identity, because the Query type parameters use Data for both the parsed and the wrapped
    // result.
    return data;
  }

  /**
   * Mutable helper: brandId may be set any number of times and the last value wins, and build()
   * rejects the query if it was never set or was set to null.
   */
  public static final class Builder {
    private String brandId;

    Builder() {
    }

    public Builder brandId(String brandId) {
      this.brandId = brandId;
      return this;
    }

    public GetBrandFollowingInfoQuery build() {
      Utils.checkNotNull(brandId, "brandId == null");
      return new GetBrandFollowingInfoQuery(brandId);
    }
  }

  /**
   * Keeps the single brandId variable in two forms: a field for typed access and an
   * insertion-ordered map for valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final String brandId;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String brandId) {
      this.brandId = brandId;
      this.valueMap.put("brandId", brandId);
    }

    public String brandId() {
      return brandId;
    }

    @Override public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables; the constructor fills
      // the map once.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the ID through the CustomType.ID adapter, matching the ID! type declared for
          // $brandId in QUERY_DOCUMENT.
          writer.writeCustom("brandId", CustomType.ID, brandId);
        }
      };
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  public static class Data implements Operation.Data {
    /**
     * The single entry is the brand object. Its id argument refers to the brandId variable and is
     * not a literal value. The fourth argument, true, marks the field optional, which is why Data
     * accepts and writes a null brand.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("brand", "brand", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "brandId")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no brand; equals, hashCode and the marshaller each handle
     * that case.
     */
    final GetBrandFollowingInfoQuery.Brand brand;

    /**
     * Filled by the first toString() call and reused after that, which is sound because brand is
     * final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because a computed hash of zero could not otherwise be told apart
     * from one not yet computed.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(GetBrandFollowingInfoQuery.Brand brand) {
      this.brand = brand;
    }

    /**
     * ブランド情報
     */
    public GetBrandFollowingInfoQuery.Brand brand() {
      return this.brand;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null brand writes a null object for the field, and no brand marshaller is called.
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
      if (o instanceof GetBrandFollowingInfoQuery.Data) {
        GetBrandFollowingInfoQuery.Data that = (GetBrandFollowingInfoQuery.Data) o;
        return ((this.brand == null) ? (that.brand == null) : this.brand.equals(that.brand));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Concurrent first calls may each compute the hash, but they all get the same value because
      // brand is final; $hashCode is stored before the flag is set.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Example: with brand null, h is 1 * 1000003 ^ 0 = 1000003; otherwise the brand's own hash
        // is XORed in.
        h ^= (brand == null) ? 0 : brand.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetBrandFollowingInfoQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for each brand it reads.
       */
      final GetBrandFollowingInfoQuery.Brand.Mapper brandFieldMapper = new GetBrandFollowingInfoQuery.Brand.Mapper();

      @Override
      public GetBrandFollowingInfoQuery.Data map(ResponseReader reader) {
        // The ResponseReader handed to the callback reads inside the brand object, so Brand.Mapper
        // sees only __typename, isFollowing and followingCount.
        final GetBrandFollowingInfoQuery.Brand brand = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetBrandFollowingInfoQuery.Brand>() {
          @Override
          public GetBrandFollowingInfoQuery.Brand read(ResponseReader reader) {
            return brandFieldMapper.map(reader);
          }
        });
        return new GetBrandFollowingInfoQuery.Data(brand);
      }
    }
  }

  /**
   * ブランド情報
   */
  public static class Brand {
    /**
     * The marshaller and Mapper address these entries by index 0, 1 and 2, so the order must stay.
     * All three are declared non-optional, which fits the primitive fields and the null check on
     * __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isFollowing", "isFollowing", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("followingCount", "followingCount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean isFollowing;

    final int followingCount;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Brand(String __typename, boolean isFollowing, int followingCount) {
      // Only __typename needs a check, because the boolean and int fields are primitives and
      // cannot hold null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isFollowing = isFollowing;
      this.followingCount = followingCount;
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * ユーザのフォロー状態
     */
    public boolean isFollowing() {
      return this.isFollowing;
    }

    /**
     * ブランドへのフォロー数
     */
    public int followingCount() {
      return this.followingCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isFollowing);
          writer.writeInt($responseFields[2], followingCount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Brand{"
          + "__typename=" + __typename + ", "
          + "isFollowing=" + isFollowing + ", "
          + "followingCount=" + followingCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetBrandFollowingInfoQuery.Brand) {
        GetBrandFollowingInfoQuery.Brand that = (GetBrandFollowingInfoQuery.Brand) o;
        return this.__typename.equals(that.__typename)
         && this.isFollowing == that.isFollowing
         && this.followingCount == that.followingCount;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and then XORs in the next field, and int overflow wraps.
      // Example: Boolean.valueOf(true).hashCode() is 1231 and false gives 1237, so two brands that
      // differ only in isFollowing get different hashes; followingCount is XORed in as it is.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isFollowing).hashCode();
        h *= 1000003;
        h ^= followingCount;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetBrandFollowingInfoQuery.Brand> {
      @Override
      public GetBrandFollowingInfoQuery.Brand map(ResponseReader reader) {
        // Reads in $responseFields order and passes the values straight to the constructor, which
        // rejects a null __typename.
        final String __typename = reader.readString($responseFields[0]);
        final boolean isFollowing = reader.readBoolean($responseFields[1]);
        final int followingCount = reader.readInt($responseFields[2]);
        return new GetBrandFollowingInfoQuery.Brand(__typename, isFollowing, followingCount);
      }
    }
  }
}
