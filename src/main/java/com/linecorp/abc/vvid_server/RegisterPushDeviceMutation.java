/*
 * Defines a GraphQL mutation that sends a RegisterPushDeviceInput as the $input variable and reads
 * back a registerPushDevice result made of a type name and an optional message. The input must not
 * be null: the constructor checks it, and Builder.build() checks it too. The input is held in a
 * Variables object whose value map and marshaller feed Apollo's request composer. Responses pass
 * through SimpleOperationResponseParser into Data.Mapper and then RegisterPushDevice.Mapper, which
 * read fields in the order of their $responseFields arrays. Result objects are immutable and cache
 * their toString and hashCode after first use.
 */
package com.linecorp.abc.vvid_server;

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
import com.linecorp.abc.vvid_server.type.RegisterPushDeviceInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RegisterPushDeviceMutation implements Mutation<RegisterPushDeviceMutation.Data, RegisterPushDeviceMutation.Data, RegisterPushDeviceMutation.Variables> {
  /**
   * Returned unchanged by operationId(); the composer can send it instead of the document when
   * persisted queries are on.
   */
  public static final String OPERATION_ID = "659a484e392e2bc3ca870035b546f4b885230e25c79956a21fa5d4e3e4674c57";

  /**
   * The document's $input, the variableName in Data's field arguments and the key in Variables all
   * use the name "input". Renaming any one of them breaks the link between the argument and its
   * value.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation registerPushDevice($input: RegisterPushDeviceInput!) {\n"
        + "  registerPushDevice(input: $input) {\n"
        + "    __typename\n"
        + "    message\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "registerPushDevice";
    }
  };

  /**
   * Set once by the constructor and never replaced.
   */
  private final Variables variables;

  public RegisterPushDeviceMutation(@NotNull RegisterPushDeviceInput input) {
    // Throws with this message before any Variables object is created.
    Utils.checkNotNull(input, "input == null");
    variables = new Variables(input);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public RegisterPushDeviceMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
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
    // Every parse overload reaches here. The ByteString forms wrap the bytes in a Buffer, and the
    // short forms use ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<RegisterPushDeviceMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<RegisterPushDeviceMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // The short overloads disable automatic persisted queries and include the query document.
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
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map records that the field's input argument comes from the operation variable
     * named "input" rather than from a literal, so the value is looked up in Variables at runtime.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("registerPushDevice", "registerPushDevice", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final RegisterPushDevice registerPushDevice;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull RegisterPushDevice registerPushDevice) {
      // A null result object makes construction throw, so every Data carries a RegisterPushDevice.
      this.registerPushDevice = Utils.checkNotNull(registerPushDevice, "registerPushDevice == null");
    }

    public @NotNull RegisterPushDevice registerPushDevice() {
      return this.registerPushDevice;
    }

    public @NotNull ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(@NotNull ResponseWriter writer) {
          writer.writeObject($responseFields[0], registerPushDevice.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "registerPushDevice=" + registerPushDevice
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
        return this.registerPushDevice.equals(that.registerPushDevice);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= registerPushDevice.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final RegisterPushDevice.Mapper registerPushDeviceFieldMapper = new RegisterPushDevice.Mapper();

      @Override
      public @NotNull Data map(@NotNull ResponseReader reader) {
        // readObject hands the nested reader to this ObjectReader, which passes it to the mapper
        // held by this Mapper. A null result then fails in the Data constructor.
        RegisterPushDevice registerPushDevice = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<RegisterPushDevice>() {
          @Override
          public RegisterPushDevice read(@NotNull ResponseReader reader) {
            return registerPushDeviceFieldMapper.map(reader);
          }
        });
        return new Data(registerPushDevice);
      }
    }
  }

  public static class RegisterPushDevice {
    /**
     * __typename is required, while message is declared nullable by the true flag.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("message", "message", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String message;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public RegisterPushDevice(@NotNull String __typename, @Nullable String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // message is stored without a check and may be null.
      this.message = message;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String message() {
      return this.message;
    }

    public @NotNull ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(@NotNull ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null message is passed to writeString as null.
          writer.writeString($responseFields[1], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "RegisterPushDevice{"
          + "__typename=" + __typename + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RegisterPushDevice) {
        RegisterPushDevice that = (RegisterPushDevice) o;
        // The type names must match, and the messages must be both null or equal.
        return this.__typename.equals(that.__typename)
         && (this.message == null ? that.message == null : this.message.equals(that.message));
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
        // A null message adds 0 to the hash, which keeps it consistent with equals.
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RegisterPushDevice> {
      @Override
      public @NotNull RegisterPushDevice map(@NotNull ResponseReader reader) {
        String __typename = reader.readString($responseFields[0]);
        String message = reader.readString($responseFields[1]);
        return new RegisterPushDevice(__typename, message);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, which is the order in which valueMap() lists variables.
     * transient keeps the map out of serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final RegisterPushDeviceInput input;

    Variables(@NotNull RegisterPushDeviceInput input) {
      this.input = input;
      // The key must match the variable name used in QUERY_DOCUMENT and in Data's argument map.
      this.valueMap.put("input", input);
    }

    public @NotNull RegisterPushDeviceInput input() {
      return input;
    }

    @Override
    public @NotNull Map<String, Object> valueMap() {
      // Callers get a read-only view; any attempt to change it throws
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public @NotNull InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(@NotNull InputFieldWriter writer) throws IOException {
          // The nested input object is written under "input", and its own marshaller writes its
          // fields.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Stays null until input() is called.
     */
    private RegisterPushDeviceInput input;

    Builder() {
    }

    public Builder input(@NotNull RegisterPushDeviceInput input) {
      this.input = input;
      return this;
    }

    public @NotNull RegisterPushDeviceMutation build() {
      // Throws if input() was never called or was given null; the constructor then checks again.
      Utils.checkNotNull(input, "input == null");
      return new RegisterPushDeviceMutation(input);
    }
  }
}
