/*
 * Builds the GraphQL mutation reserveCoinPayment for the Apollo client and turns its JSON response
 * into immutable Java objects. A caller creates it through builder() or the constructor. Variables
 * records the input argument only when it is defined, and composeRequestBody hands this object to
 * the library's request body composer. On the way back, the parse overloads feed the response to
 * SimpleOperationResponseParser, which uses Data.Mapper; that mapper calls Billing.Mapper, which
 * calls ReserveCoinPayment.Mapper. Each value class caches its toString and hashCode lazily in
 * volatile fields.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import com.linecorp.abc.vvid_server.type.ReserveCoinPaymentInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class ReserveCoinPaymentMutation implements Mutation<ReserveCoinPaymentMutation.Data, ReserveCoinPaymentMutation.Data, ReserveCoinPaymentMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(); depending on the flags given to
   * composeRequestBody, the composer can send it with or instead of the query text.
   */
  public static final String OPERATION_ID = "851e04de923124a8a42ef5b8fce23c5b95c81248e01d94c0688ea305d58c914c";

  /**
   * Minified once at class load; the selected fields must stay in step with the $responseFields
   * arrays below, because the mappers read the response by those names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation reserveCoinPayment($input: ReserveCoinPaymentInput) {\n"
        + "  billing {\n"
        + "    __typename\n"
        + "    reserveCoinPayment(input: $input) {\n"
        + "      __typename\n"
        + "      orderId\n"
        + "      productId\n"
        + "      userHash\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * One shared anonymous instance, returned by every call to name().
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "reserveCoinPayment";
    }
  };

  private final ReserveCoinPaymentMutation.Variables variables;

  /**
   * The wrapper itself must be non-null, but it may be absent or carry a null value, and Variables
   * treats those two cases differently.
   */
  public ReserveCoinPaymentMutation(Input<ReserveCoinPaymentInput> input) {
    Utils.checkNotNull(input, "input == null");
    variables = new ReserveCoinPaymentMutation.Variables(input);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ReserveCoinPaymentMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ReserveCoinPaymentMutation.Data> responseFieldMapper() {
    // A fresh mapper is built on each call; it creates the Billing and ReserveCoinPayment mappers
    // it needs as fields.
    return new ReserveCoinPaymentMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<ReserveCoinPaymentMutation.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All four parse overloads end here: the ByteString variants wrap their bytes in a Buffer, and
    // the one-argument variants fill in ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<ReserveCoinPaymentMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<ReserveCoinPaymentMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<ReserveCoinPaymentMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // The flags false, true turn automatic persisted queries off and include the full query
    // document; use the three-argument overload to choose otherwise.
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
  public ReserveCoinPaymentMutation.Data wrapData(ReserveCoinPaymentMutation.Data data) {
    // Data serves as both the raw and the wrapped type of the mutation, so no conversion is
    // needed.
    return data;
  }

  /**
   * The object found at billing.reserveCoinPayment; all four string fields are required and the
   * constructor rejects null for each one.
   */
  public static class ReserveCoinPayment {
    /**
     * The marshaller writes, and the Mapper reads, by index 0 to 3, so this order must match the
     * constructor's parameter order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("orderId", "orderId", null, false, Collections.emptyList()),
      ResponseField.forString("productId", "productId", null, false, Collections.emptyList()),
      ResponseField.forString("userHash", "userHash", null, false, Collections.emptyList())
    };

    final String __typename;

    final String orderId;

    final String productId;

    final String userHash;

    /**
     * The cache is transient, so it is not serialized, and volatile, so a value written by one
     * thread is seen by others; two racing threads may both build it, but they produce equal
     * strings.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ReserveCoinPayment(String __typename, String orderId,
        String productId, String userHash) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.orderId = Utils.checkNotNull(orderId, "orderId == null");
      this.productId = Utils.checkNotNull(productId, "productId == null");
      this.userHash = Utils.checkNotNull(userHash, "userHash == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String orderId() {
      return this.orderId;
    }

    public String productId() {
      return this.productId;
    }

    public String userHash() {
      return this.userHash;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], orderId);
          writer.writeString($responseFields[2], productId);
          writer.writeString($responseFields[3], userHash);
        }
      };
    }

    @Override
    public String toString() {
      // Because every field is final, the cached string can never go stale.
      if ($toString == null) {
        $toString = "ReserveCoinPayment{"
          + "__typename=" + __typename + ", "
          + "orderId=" + orderId + ", "
          + "productId=" + productId + ", "
          + "userHash=" + userHash
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReserveCoinPayment) {
        ReserveCoinPayment that = (ReserveCoinPayment) o;
        // Fields are compared one by one without null guards, which relies on the constructor
        // having rejected nulls.
        return this.__typename.equals(that.__typename)
         && this.orderId.equals(that.orderId)
         && this.productId.equals(that.productId)
         && this.userHash.equals(that.userHash);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starting from 1, each field is mixed in by multiplying by 1000003 and then XOR-ing in the
      // field's hash, for example 1 * 1000003 ^ __typename.hashCode() for the first step; int
      // overflow simply wraps. The hash is stored before the flag is set, so a thread that sees
      // the flag as true also sees the hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= orderId.hashCode();
        h *= 1000003;
        h ^= productId.hashCode();
        h *= 1000003;
        h ^= userHash.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ReserveCoinPayment> {
      @Override
      public ReserveCoinPayment map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String orderId = reader.readString($responseFields[1]);
        final String productId = reader.readString($responseFields[2]);
        final String userHash = reader.readString($responseFields[3]);
        return new ReserveCoinPayment(__typename, orderId, productId, userHash);
      }
    }
  }

  /**
   * The billing object; __typename is required, while reserveCoinPayment is nullable, as the true
   * passed to forObject below marks it.
   */
  public static class Billing {
    /**
     * The argument map tells the reader that the field's input argument comes from the operation
     * variable named input, matching $input in QUERY_DOCUMENT.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("reserveCoinPayment", "reserveCoinPayment", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "input")
        .build())
      .build(), true, Collections.emptyList())
    };

    final String __typename;

    final ReserveCoinPayment reserveCoinPayment;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Billing(String __typename,
        ReserveCoinPayment reserveCoinPayment) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // There is no null check here, because a null reserveCoinPayment from the server is a valid
      // result.
      this.reserveCoinPayment = reserveCoinPayment;
    }

    public String __typename() {
      return this.__typename;
    }

    public ReserveCoinPayment reserveCoinPayment() {
      return this.reserveCoinPayment;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // When the child is null, a null marshaller is passed so the writer records an explicit
          // null for the field.
          writer.writeObject($responseFields[1], reserveCoinPayment != null ? reserveCoinPayment.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Billing{"
          + "__typename=" + __typename + ", "
          + "reserveCoinPayment=" + reserveCoinPayment
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Billing) {
        Billing that = (Billing) o;
        return this.__typename.equals(that.__typename)
         && (this.reserveCoinPayment == null ? that.reserveCoinPayment == null : this.reserveCoinPayment.equals(that.reserveCoinPayment));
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
        // A null child contributes 0 to the hash, so it matches how equals treats two nulls as
        // equal.
        h ^= (reserveCoinPayment == null) ? 0 : reserveCoinPayment.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Billing> {
      /**
       * Created once per Billing.Mapper and reused for every nested object it reads.
       */
      final ReserveCoinPayment.Mapper reserveCoinPaymentFieldMapper = new ReserveCoinPayment.Mapper();

      @Override
      public Billing map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readObject gives the ObjectReader a reader positioned on the nested object, which is
        // then delegated to ReserveCoinPayment.Mapper.
        final ReserveCoinPayment reserveCoinPayment = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<ReserveCoinPayment>() {
          @Override
          public ReserveCoinPayment read(ResponseReader reader) {
            return reserveCoinPaymentFieldMapper.map(reader);
          }
        });
        return new Billing(__typename, reserveCoinPayment);
      }
    }
  }

  /**
   * The root of the response; its billing object is required.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("billing", "billing", null, false, Collections.emptyList())
    };

    final Billing billing;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(Billing billing) {
      this.billing = Utils.checkNotNull(billing, "billing == null");
    }

    public Billing billing() {
      return this.billing;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // No null guard is needed because the constructor guarantees billing is set.
          writer.writeObject($responseFields[0], billing.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "billing=" + billing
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
        return this.billing.equals(that.billing);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= billing.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ReserveCoinPaymentMutation.Data> {
      final Billing.Mapper billingFieldMapper = new Billing.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // This is the entry point reached through responseFieldMapper() during parse; it maps the
        // whole tree from the top down.
        final Billing billing = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Billing>() {
          @Override
          public Billing read(ResponseReader reader) {
            return billingFieldMapper.map(reader);
          }
        });
        return new Data(billing);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<ReserveCoinPaymentInput> input;

    /**
     * Filled only once, in the constructor. LinkedHashMap keeps the insertion order, and the field
     * is transient, so it is left out of serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<ReserveCoinPaymentInput> input) {
      this.input = input;
      // An absent input leaves the key out entirely, while a defined input whose value is null
      // stores the key input with a null value.
      if (this.input.defined) {
        this.valueMap.put("input", this.input.value);
      }
    }

    public Input<ReserveCoinPaymentInput> input() {
      return this.input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // This follows the same rule as valueMap: an absent input writes nothing, and a defined
          // null writes an explicit null for input.
          if (input.defined) {
            writer.writeObject("input", input.value != null ? input.value.marshaller() : null);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Absent by default, so calling build() without any setter sends no input variable at all.
     */
    private Input<ReserveCoinPaymentInput> input = Input.absent();

    Builder() {
    }

    public Builder input(ReserveCoinPaymentInput input) {
      // fromNullable marks the input as defined even when the argument is null, so passing null
      // here sends an explicit null rather than leaving the variable out.
      this.input = Input.<ReserveCoinPaymentInput>fromNullable(input);
      return this;
    }

    public Builder inputInput(Input<ReserveCoinPaymentInput> input) {
      // Accepts a ready-made wrapper, which lets a caller pass Input.absent() directly; a null
      // wrapper is rejected.
      this.input = Utils.checkNotNull(input, "input == null");
      return this;
    }

    public ReserveCoinPaymentMutation build() {
      // Passes the current wrapper to the constructor, which checks it for null again.
      return new ReserveCoinPaymentMutation(input);
    }
  }
}
