/*
 * Declares a fixed GraphQL query with no arguments that fetches three counters under me.myPage,
 * and turns the JSON reply into an immutable tree of Data, Me and MyPage. The outer class gives
 * Apollo the query text, identifier and name. It builds request bodies through
 * OperationRequestBodyComposer and parses replies through SimpleOperationResponseParser, which
 * starts at Data.Mapper. Each nested Mapper reads the entries of its own $responseFields array in
 * order and hands a nested object to the next Mapper, and each marshaller writes the same fields
 * back in the same order. Only Data.me may be null; myPage, every __typename and all three
 * counters are required.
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

import java.io.IOException;
import java.util.Collections;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetMyPageStateQuery implements Query<GetMyPageStateQuery.Data, GetMyPageStateQuery.Data, Operation.Variables> {

  /**
   * Fixed identifier returned by operationId(). It is a constant and is not computed from
   * QUERY_DOCUMENT at run time, so editing the query text does not update it.
   */
  public static final String OPERATION_ID = "163a314fd0453eff2f66c5ff38c75ebc67e588ded82f25cf1f56b0fc8dda46d1";

  /**
   * Minified once, when the class loads. Its selection set must match the fields the Mapper
   * classes read, field for field, or mapping will ask for fields the server never sent.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getMyPageState {\n"
      + "  me {\n"
      + "    __typename\n"
      + "    myPage {\n"
      + "      __typename\n"
      + "      collectionCount\n"
      + "      collectibleCardCount\n"
      + "      listedTradeCount\n"
      + "    }\n"
      + "  }\n"
      + "}"
  );

  /**
   * Returned by name(); it is the same name that appears after the query keyword in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "getMyPageState";
    }
  };

  /**
   * The query declares no arguments, so every instance uses Apollo's shared empty variables
   * object.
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
   * Returns a new Data.Mapper on each call, and each one creates its own Me and MyPage mappers.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped result type, so it is returned unchanged.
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
   * Every other parse overload ends here. SimpleOperationResponseParser reads the JSON and uses
   * responseFieldMapper() to build Data.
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
  public Response<GetMyPageStateQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetMyPageStateQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Default flags: no automatic persisted query, and the full query document is sent in the body.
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
   * Builder's constructor is package-private, so this is the way in from other packages. build()
   * takes no settings because the query has none.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    Builder() {
    }

    public GetMyPageStateQuery build() {
      return new GetMyPageStateQuery();
    }
  }

  /**
   * Root of the reply. me is declared optional in $responseFields, so it is the only field in this
   * file that may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * Descriptors are used by position. The marshaller and the Mapper both use index 0 for me, so
     * reordering this array means changing both.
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
          // A missing me is written as null instead of calling marshaller() on it.
          writer.writeObject($responseFields[0], Data.this.me != null ? Data.this.me.marshaller() : null);
        }
      };
    }

    @SuppressWarnings("unchecked")
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every me object that this mapper reads.
       */
      final Me.Mapper meFieldMapper = new Me.Mapper();

      @Override
      public Data map(ResponseReader reader) {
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
      // All fields are final, so the text is built once and cached. Threads that race here compute
      // the same string.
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
      // $hashCode is stored before the volatile flag is set, so any thread that sees the flag as
      // true also sees the hash. Example with me null: h = (1 * 1000003) ^ 0 = 1000003.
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
   * Both fields are required, unlike Data.me.
   */
  public static class Me {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("myPage", "myPage", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final MyPage myPage;

    /**
     * checkNotNull throws if the reader produced a null __typename or myPage, so a reply missing
     * either one fails during mapping.
     */
    public Me(String __typename, MyPage myPage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.myPage = Utils.checkNotNull(myPage, "myPage == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public MyPage myPage() {
      return this.myPage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Me.this.__typename);
          // No null guard is needed because the constructor guarantees that myPage is set.
          writer.writeObject($responseFields[1], Me.this.myPage.marshaller());
        }
      };
    }

    @SuppressWarnings("unchecked")
    public static final class Mapper implements ResponseFieldMapper<Me> {
      final MyPage.Mapper myPageFieldMapper = new MyPage.Mapper();

      @Override
      public Me map(ResponseReader reader) {
        // Reads follow $responseFields order: __typename at index 0, then myPage at index 1.
        final String __typename = reader.readString($responseFields[0]);
        final MyPage myPage = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<MyPage>() {
          @Override
          public MyPage read(ResponseReader reader) {
            return myPageFieldMapper.map(reader);
          }
        });
        return new Me(__typename, myPage);
      }
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Me{"
          + "__typename=" + __typename + ", "
          + "myPage=" + myPage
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
        // Both fields are non-null by construction, so equals is called on them without null
        // guards.
        return this.__typename.equals(that.__typename)
          && this.myPage.equals(that.myPage);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is mixed in by multiplying by 1000003 and then XOR-ing, so field order matters:
      // h = ((1 * 1000003) ^ typenameHash) * 1000003 ^ myPageHash, with int overflow wrapping.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= myPage.hashCode();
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
   * Leaf holding the three counters. They are primitive ints, so their descriptors are
   * non-optional and a null value cannot be stored.
   */
  public static class MyPage {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("collectionCount", "collectionCount", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("collectibleCardCount", "collectibleCardCount", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("listedTradeCount", "listedTradeCount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int collectionCount;

    final int collectibleCardCount;

    final int listedTradeCount;

    public MyPage(String __typename, int collectionCount, int collectibleCardCount,
        int listedTradeCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Counters are stored as given; no range is checked, so zero or negative values pass through
      // unchanged.
      this.collectionCount = collectionCount;
      this.collectibleCardCount = collectibleCardCount;
      this.listedTradeCount = listedTradeCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public int collectionCount() {
      return this.collectionCount;
    }

    public int collectibleCardCount() {
      return this.collectibleCardCount;
    }

    public int listedTradeCount() {
      return this.listedTradeCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes at indices 0 to 3, the same order in which the Mapper reads them.
          writer.writeString($responseFields[0], MyPage.this.__typename);
          writer.writeInt($responseFields[1], MyPage.this.collectionCount);
          writer.writeInt($responseFields[2], MyPage.this.collectibleCardCount);
          writer.writeInt($responseFields[3], MyPage.this.listedTradeCount);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<MyPage> {
      @Override
      public MyPage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The value from readInt is unboxed into an int here, so a null counter in the reply would
        // throw at this point.
        final int collectionCount = reader.readInt($responseFields[1]);
        final int collectibleCardCount = reader.readInt($responseFields[2]);
        final int listedTradeCount = reader.readInt($responseFields[3]);
        return new MyPage(__typename, collectionCount, collectibleCardCount, listedTradeCount);
      }
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "MyPage{"
          + "__typename=" + __typename + ", "
          + "collectionCount=" + collectionCount + ", "
          + "collectibleCardCount=" + collectibleCardCount + ", "
          + "listedTradeCount=" + listedTradeCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof MyPage) {
        MyPage that = (MyPage) o;
        // Counters are primitives, so they are compared with == rather than equals.
        return this.__typename.equals(that.__typename)
          && this.collectionCount == that.collectionCount
          && this.collectibleCardCount == that.collectibleCardCount
          && this.listedTradeCount == that.listedTradeCount;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked case with __typename hash T and counters 2, 5 and 0: h = ((((1000003 ^ T) * 1000003
      // ^ 2) * 1000003 ^ 5) * 1000003) ^ 0. All arithmetic is int and wraps on overflow.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= collectionCount;
        h *= 1000003;
        h ^= collectibleCardCount;
        h *= 1000003;
        h ^= listedTradeCount;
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
