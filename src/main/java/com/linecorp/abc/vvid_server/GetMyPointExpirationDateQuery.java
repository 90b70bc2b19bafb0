/*
 * Declares a fixed GraphQL query with no arguments that fetches me.wallet.balance.expirationTime,
 * and turns the JSON reply into an immutable tree of Data, Me, Wallet and Balance. The outer class
 * gives Apollo the query text, identifier and name. It builds request bodies through
 * OperationRequestBodyComposer and parses replies through SimpleOperationResponseParser, which
 * starts at Data.Mapper. Each nested Mapper reads its $responseFields in array order and delegates
 * a nested object to the next Mapper, while each marshaller writes the same fields back in that
 * order. Data.me, Me.wallet and Balance.expirationTime may be null; Wallet.balance and every
 * __typename are required.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import com.linecorp.abc.vvid_server.type.CustomType;

import java.io.IOException;
import java.util.Collections;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetMyPointExpirationDateQuery implements Query<GetMyPointExpirationDateQuery.Data, GetMyPointExpirationDateQuery.Data, Operation.Variables> {

  /**
   * Constant identifier handed to Apollo through operationId(). It is not derived from
   * QUERY_DOCUMENT at run time, so changing the query text leaves it as it is.
   */
  public static final String OPERATION_ID = "121946cb5c0a0a40298344f1426e08b50724ed15a759a9c52a0fb2096f792326";

  /**
   * Minified once, when the class loads. The nested path wallet, balance, expirationTime must
   * match the Mapper classes below, field for field.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getMyPointExpirationDate {\n"
      + "  me {\n"
      + "    __typename\n"
      + "    wallet {\n"
      + "      __typename\n"
      + "      balance {\n"
      + "        __typename\n"
      + "        expirationTime\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}"
  );

  /**
   * Returned by name(); it matches the operation name written inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "getMyPointExpirationDate";
    }
  };

  /**
   * No arguments are declared, so every instance shares Apollo's empty variables.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper per call, which in turn creates the Me, Wallet and Balance mappers it
   * delegates to.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Raw and wrapped result types are both Data, so no conversion takes place.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every other parse overload funnels into this one. The parser reads the JSON and builds Data
   * through responseFieldMapper() using the given scalar adapters, which also decide how
   * expirationTime is converted.
   */
  @Override
  public Response<Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetMyPointExpirationDateQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so that the BufferedSource overload can consume them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetMyPointExpirationDateQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Defaults: no automatic persisted query, and the query document is included in the body.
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

  /**
   * Builder has a package-private constructor and no settings; build() only calls the no-argument
   * constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    Builder() {
    }

    public GetMyPointExpirationDateQuery build() {
      return new GetMyPointExpirationDateQuery();
    }
  }

  /**
   * Root of the reply. Its single field, me, is optional and may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * Index 0 is shared by the marshaller and the Mapper, so this array's order is part of both.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("me", "me", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final Me me;

    public Data(Me me) {
      this.me = me;
    }

    public Me me() {
      return this.me;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for a missing me rather than calling marshaller() on it.
          writer.writeObject($responseFields[0], Data.this.me != null ? Data.this.me.marshaller() : null);
        }
      };
    }

    @SuppressWarnings("unchecked")
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One Me.Mapper per Data.Mapper, reused for each me object read.
       */
      final Me.Mapper meFieldMapper = new Me.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader hands the nested reader for me to Me.Mapper, which builds the
        // sub-object.
        final Me me = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Me>() {
          @Override
          public Me read(ResponseReader reader) {
            return meFieldMapper.map(reader);
          }
        });
        return new Data(me);
      }
    }

    @Override
    public String toString() {
      // All fields are final, so the text is computed once and cached; a race between threads
      // yields the same string.
      if ($toString == null) {
        $toString = "Data{"
          + "me=" + me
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
        return ((this.me == null) ? (that.me == null) : this.me.equals(that.me));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // $hashCode is written before the volatile flag, so seeing the flag true guarantees that the
      // stored hash is visible. With me null: h = 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (me == null) ? 0 : me.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;
  }

  /**
   * wallet is declared optional here, so the constructor checks only __typename.
   */
  public static class Me {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("wallet", "wallet", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Wallet wallet;

    /**
     * Passing null for wallet is accepted. Passing null for __typename throws from checkNotNull.
     */
    public Me(String __typename, Wallet wallet) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.wallet = wallet;
    }

    public String __typename() {
      return this.__typename;
    }

    public Wallet wallet() {
      return this.wallet;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Me.this.__typename);
          // A null wallet is written as null instead of calling its marshaller.
          writer.writeObject($responseFields[1], Me.this.wallet != null ? Me.this.wallet.marshaller() : null);
        }
      };
    }

    @SuppressWarnings("unchecked")
    public static final class Mapper implements ResponseFieldMapper<Me> {
      final Wallet.Mapper walletFieldMapper = new Wallet.Mapper();

      @Override
      public Me map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // When the reply has no wallet, the result is null and goes straight to the constructor,
        // which accepts it.
        final Wallet wallet = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Wallet>() {
          @Override
          public Wallet read(ResponseReader reader) {
            return walletFieldMapper.map(reader);
          }
        });
        return new Me(__typename, wallet);
      }
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Me{"
          + "__typename=" + __typename + ", "
          + "wallet=" + wallet
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Me) {
        Me that = (Me) o;
        // wallet may be null, so two Me objects with null wallets and equal __typename are equal.
        return this.__typename.equals(that.__typename)
          && ((this.wallet == null) ? (that.wallet == null) : this.wallet.equals(that.wallet));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A null wallet contributes 0. With __typename hash T: h = ((1 * 1000003) ^ T) * 1000003 ^
      // 0, in wrapping int arithmetic.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (wallet == null) ? 0 : wallet.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;
  }

  /**
   * Once a wallet is present, its balance is required; the constructor rejects a null balance.
   */
  public static class Wallet {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("balance", "balance", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Balance balance;

    public Wallet(String __typename, Balance balance) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A reply with a wallet but no balance fails here during mapping, not later when it is used.
      this.balance = Utils.checkNotNull(balance, "balance == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Balance balance() {
      return this.balance;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Wallet.this.__typename);
          // No null guard is needed because the constructor guarantees that balance is set.
          writer.writeObject($responseFields[1], Wallet.this.balance.marshaller());
        }
      };
    }

    @SuppressWarnings("unchecked")
    public static final class Mapper implements ResponseFieldMapper<Wallet> {
      /**
       * Created once per Wallet.Mapper and reused for each balance read.
       */
      final Balance.Mapper balanceFieldMapper = new Balance.Mapper();

      @Override
      public Wallet map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Index 1 is balance; the nested reader is passed to Balance.Mapper.
        final Balance balance = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Balance>() {
          @Override
          public Balance read(ResponseReader reader) {
            return balanceFieldMapper.map(reader);
          }
        });
        return new Wallet(__typename, balance);
      }
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Wallet{"
          + "__typename=" + __typename + ", "
          + "balance=" + balance
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Wallet) {
        Wallet that = (Wallet) o;
        // balance is non-null by construction, so equals is called on it directly.
        return this.__typename.equals(that.__typename)
          && this.balance.equals(that.balance);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-then-XOR scheme: h = ((1000003 ^ typenameHash) * 1000003) ^ balanceHash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= balance.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;
  }

  /**
   * Holds expirationTime, a DATETIME custom scalar that may be null and is kept here as a String.
   */
  public static class Balance {
    /**
     * forCustomType builds a CustomTypeField, which is why the marshaller and the Mapper can cast
     * index 1 to that type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("expirationTime", "expirationTime", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * The Mapper assigns the adapter's result straight to a String, so the adapter used for
     * DATETIME must produce a String.
     */
    final String expirationTime;

    public Balance(String __typename, String expirationTime) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.expirationTime = expirationTime;
    }

    public String __typename() {
      return this.__typename;
    }

    public String expirationTime() {
      return this.expirationTime;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Balance.this.__typename);
          // writeCustom takes a CustomTypeField, so the entry from the generic array is cast; a
          // null expirationTime is written as null.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], Balance.this.expirationTime);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Balance> {
      @Override
      public Balance map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType converts the value through the scalar adapters given to parse. The field
        // is optional, so null is kept.
        final String expirationTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Balance(__typename, expirationTime);
      }
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Balance{"
          + "__typename=" + __typename + ", "
          + "expirationTime=" + expirationTime
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Balance) {
        Balance that = (Balance) o;
        // expirationTime may be null, so two Balance objects with null times and equal __typename
        // are equal.
        return this.__typename.equals(that.__typename)
          && ((this.expirationTime == null) ? (that.expirationTime == null) : this.expirationTime.equals(that.expirationTime));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A null expirationTime contributes 0. Example: h = ((1000003 ^ T) * 1000003) ^ 0, where T
      // is the hash of __typename.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (expirationTime == null) ? 0 : expirationTime.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;
  }
}
