/*
 * Builds a GraphQL query over the me field's collectibleCards connection, filtered by collection
 * and paged by count and cursor, and turns the JSON reply into typed objects. Callers set
 * collectionId, count and cursor on Builder, which wraps them as Input values inside one Variables
 * object that request composition reads. On reply, every parse overload reaches
 * SimpleOperationResponseParser, which maps the data through Data.Mapper. Each mapper hands its
 * nested object to the next: Data, then Me, then CollectibleCards, then Fragments, which delegates
 * to CollectibleCardListFragment. The marshallers walk the same tree, in the same field order, to
 * write a parsed result back out.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Input;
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
import com.linecorp.abc.vvid_server.fragment.CollectibleCardListFragment;
import com.linecorp.abc.vvid_server.type.CustomType;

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

public final class GetMyCollectibleCardsInCollectionIdQuery implements Query<GetMyCollectibleCardsInCollectionIdQuery.Data,
        GetMyCollectibleCardsInCollectionIdQuery.Data,
        GetMyCollectibleCardsInCollectionIdQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(), so the request composer can send it with or in
   * place of the document text.
   */
  public static final String OPERATION_ID = "a600508f57c7f853d0dd124974aa33c7a1bde8f38733ae8eae5a2639bc05a790";

  /**
   * The query text with its three fragments written out in full, minified once when the class
   * loads so every request reuses the same string. All three variables are declared nullable
   * ($collectionId: ID, $count: Int, $cursor: String), so each may be left out or sent as null.
   * The selection here has to stay in step with the ResponseField arrays below, because the
   * mappers read only the fields those arrays list.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getMyCollectibleCardsInCollectionId($collectionId: ID, $count: Int, $cursor: String) {\n"
        + "  me {\n"
        + "    __typename\n"
        + "    collectibleCards(collectionId: $collectionId, first: $count, after: $cursor) {\n"
        + "      __typename\n"
        + "      ...CollectibleCardListFragment\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment CollectibleCardListFragment on CollectibleCardConnection {\n"
        + "  __typename\n"
        + "  totalCount\n"
        + "  nodes {\n"
        + "    __typename\n"
        + "    ...CollectibleCardFragment\n"
        + "  }\n"
        + "  pageInfo {\n"
        + "    __typename\n"
        + "    ...PageInfoFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment CollectibleCardFragment on CollectibleCard {\n"
        + "  __typename\n"
        + "  id\n"
        + "  collectionId\n"
        + "  cardId\n"
        + "  publishedDate\n"
        + "  edition\n"
        + "  number\n"
        + "  ownerId\n"
        + "  ownedSince\n"
        + "  ownedByTrading\n"
        + "  tradingCount\n"
        + "  price\n"
        + "  listedTrade {\n"
        + "    __typename\n"
        + "    state\n"
        + "  }\n"
        + "}\n"
        + "fragment PageInfoFragment on PageInfo {\n"
        + "  __typename\n"
        + "  startCursor\n"
        + "  endCursor\n"
        + "  hasNextPage\n"
        + "  hasPreviousPage\n"
        + "}"
  );

  /**
   * Shared constant returned by name(); the string matches the operation name inside
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getMyCollectibleCardsInCollectionId";
    }
  };

  private final GetMyCollectibleCardsInCollectionIdQuery.Variables variables;

  /**
   * All three wrappers must be non-null, otherwise checkNotNull throws; an absent Input is how a
   * variable is left out. The Variables object is built once here and the same instance is
   * returned by every call to variables().
   */
  public GetMyCollectibleCardsInCollectionIdQuery(Input<String> collectionId, Input<Integer> count,
      Input<String> cursor) {
    Utils.checkNotNull(collectionId, "collectionId == null");
    Utils.checkNotNull(count, "count == null");
    Utils.checkNotNull(cursor, "cursor == null");
    variables = new GetMyCollectibleCardsInCollectionIdQuery.Variables(collectionId, count, cursor);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetMyCollectibleCardsInCollectionIdQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetMyCollectibleCardsInCollectionIdQuery.Data> responseFieldMapper() {
    return new GetMyCollectibleCardsInCollectionIdQuery.Data.Mapper();
  }

  /**
   * Entry point for callers: every variable starts absent, so build() with nothing set gives a
   * query that sends no variables at all.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every other parse overload ends here; the parser reads the JSON body and maps its data through
   * responseFieldMapper(), using the given adapters for custom scalars such as ID.
   */
  @Override
  public Response<Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetMyCollectibleCardsInCollectionIdQuery.Data> parse(
      final BufferedSource source) throws IOException {
    // Uses the default scalar adapters, so a custom ID adapter only applies through the
    // two-argument overload.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetMyCollectibleCardsInCollectionIdQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an in-memory buffer so the stream-based overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetMyCollectibleCardsInCollectionIdQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The one- and zero-argument bodies disable automatic persisted queries and include the full
   * document; the three-argument overload lets callers choose both flags.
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
   * Data is both the raw and the wrapped result type here, so the parsed object comes back
   * unchanged.
   */
  @Override
  public GetMyCollectibleCardsInCollectionIdQuery.Data wrapData(
      GetMyCollectibleCardsInCollectionIdQuery.Data data) {
    return data;
  }

  /**
   * Mutable, single-use staging area for the three variables; every field starts absent.
   */
  public static final class Builder {
    private Input<String> collectionId = Input.absent();

    private Input<Integer> count = Input.absent();

    private Input<String> cursor = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the variable as defined even for null, so passing null sends an
     * explicit null instead of omitting the variable. To drop it again, pass Input.absent() to
     * collectionIdInput.
     */
    public Builder collectionId(@Nullable String collectionId) {
      this.collectionId = Input.fromNullable(collectionId);
      return this;
    }

    public Builder count(@Nullable Integer count) {
      this.count = Input.fromNullable(count);
      return this;
    }

    public Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    /**
     * Takes a ready-made Input so the caller decides between absent and defined; only the wrapper
     * itself has to be non-null.
     */
    public Builder collectionIdInput(@NotNull Input<String> collectionId) {
      this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
      return this;
    }

    public Builder countInput(@NotNull Input<Integer> count) {
      this.count = Utils.checkNotNull(count, "count == null");
      return this;
    }

    public Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    /**
     * Each call makes a new query with its own Variables built from the current settings; setter
     * calls made afterwards don't change queries already built.
     */
    public GetMyCollectibleCardsInCollectionIdQuery build() {
      return new GetMyCollectibleCardsInCollectionIdQuery(collectionId, count, cursor);
    }
  }

  /**
   * Root of the parsed result, holding the optional me object.
   */
  public static class Data implements Operation.Data {
    /**
     * The single root field; its optional flag is true, so a null me is accepted on read and
     * written back as null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("me", "me", null, true, Collections.emptyList())
    };

    final @Nullable com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me me;

    /**
     * Lazily filled caches for toString and hashCode. They are volatile, so threads may race to
     * fill them but always compute the same value from the final fields. They are transient, so
     * they are not serialized.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me me) {
      this.me = me;
    }

    public @Nullable com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me me(
        ) {
      return this.me;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null me writes a null object; otherwise Me supplies its own marshaller for the
          // nested fields.
          writer.writeObject($responseFields[0], me != null ? me.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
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
      if (o instanceof GetMyCollectibleCardsInCollectionIdQuery.Data) {
        GetMyCollectibleCardsInCollectionIdQuery.Data that = (GetMyCollectibleCardsInCollectionIdQuery.Data) o;
        return ((this.me == null) ? (that.me == null) : this.me.equals(that.me));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked number: with me null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves 1000003.
      // $hashCode is stored before the volatile flag, so a thread that sees the flag true also
      // sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (me == null) ? 0 : me.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetMyCollectibleCardsInCollectionIdQuery.Data> {
      /**
       * One child mapper per Data.Mapper, reused for every me object this mapper reads.
       */
      final com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me.Mapper meFieldMapper = new com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me.Mapper();

      @Override
      public GetMyCollectibleCardsInCollectionIdQuery.Data map(ResponseReader reader) {
        // The anonymous object reader gets a reader scoped to the me object and passes it to the
        // shared child mapper.
        final com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me me = reader.<com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me>readObject($responseFields[0], new ResponseReader.ObjectReader<com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me>() {
          @Override
          public com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.Me read(
              ResponseReader reader) {
            return meFieldMapper.map(reader);
          }
        });
        return new GetMyCollectibleCardsInCollectionIdQuery.Data(me);
      }
    }
  }

  /**
   * The me object: its __typename plus the optional collectibleCards connection selected with the
   * three variables.
   */
  public static class Me {
    /**
     * The argument map binds each argument of collectibleCards to an operation variable by name:
     * collectionId to $collectionId, first to $count, after to $cursor. The variableName strings
     * have to match the keys that Variables puts in its value map.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("collectibleCards", "collectibleCards", new UnmodifiableMapBuilder<String, Object>(3)
        .put("collectionId", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "collectionId")
        .build())
        .put("first", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "count")
        .build())
        .put("after", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "cursor")
        .build())
      .build(), true, Collections.emptyList())
    };

    final @NotNull String __typename;

    final @Nullable com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards collectibleCards;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Me(@NotNull String __typename,
        @Nullable com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards collectibleCards) {
      // __typename is marked non-optional above, so a missing value fails here with the
      // checkNotNull exception instead of producing a half-built object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.collectibleCards = collectibleCards;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards collectibleCards(
        ) {
      return this.collectibleCards;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in $responseFields order, mirroring the read order in Me.Mapper.
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], collectibleCards != null ? collectibleCards.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Me{"
          + "__typename=" + __typename + ", "
          + "collectibleCards=" + collectibleCards
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetMyCollectibleCardsInCollectionIdQuery.Me) {
        GetMyCollectibleCardsInCollectionIdQuery.Me that = (GetMyCollectibleCardsInCollectionIdQuery.Me) o;
        return this.__typename.equals(that.__typename)
         && ((this.collectibleCards == null) ? (that.collectibleCards == null) : this.collectibleCards.equals(that.collectibleCards));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Each field is folded in by multiplying the running value by 1000003 and then XOR-ing in
        // that field's hash, so swapping the two field values changes the result.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (collectibleCards == null) ? 0 : collectibleCards.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetMyCollectibleCardsInCollectionIdQuery.Me> {
      final com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Mapper collectibleCardsFieldMapper = new com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Mapper();

      @Override
      public GetMyCollectibleCardsInCollectionIdQuery.Me map(ResponseReader reader) {
        // Reads in $responseFields order: __typename first, then the collectibleCards object
        // through the shared child mapper.
        final String __typename = reader.readString($responseFields[0]);
        final com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards collectibleCards = reader.<com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards>readObject($responseFields[1], new ResponseReader.ObjectReader<com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards>() {
          @Override
          public com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards read(
              ResponseReader reader) {
            return collectibleCardsFieldMapper.map(reader);
          }
        });
        return new GetMyCollectibleCardsInCollectionIdQuery.Me(__typename, collectibleCards);
      }
    }
  }

  /**
   * The collectibleCards connection. Apart from __typename, all of its content is held in the
   * CollectibleCardListFragment inside fragments.
   */
  public static class CollectibleCards {
    /**
     * Only the first entry is used, by both the mapper and the marshaller.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final @NotNull String __typename;

    final @NotNull com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CollectibleCards(@NotNull String __typename,
        @NotNull com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // fragments is required, so a connection object exists only once its fragment has been read.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments fragments(
        ) {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // After __typename, the fragment's marshaller writes its own fields into the same
          // writer, so they end up flat inside this object rather than nested under a separate
          // key.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CollectibleCards{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards) {
        GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards that = (GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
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
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards> {
      final com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments.Mapper fragmentsFieldMapper = new com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments.Mapper();

      @Override
      public GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on rather than a nested one, so the fragment's fields
        // (totalCount, nodes, pageInfo per the document) are read from the collectibleCards object
        // itself.
        final com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards(__typename, fragments);
      }
    }

    /**
     * Wrapper for the fragment view of the connection; keeping it separate lets equality and
     * hashing compare the whole fragment as one value.
     */
    public static class Fragments {
      final @NotNull CollectibleCardListFragment collectibleCardListFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(
          @NotNull CollectibleCardListFragment collectibleCardListFragment) {
        this.collectibleCardListFragment = Utils.checkNotNull(collectibleCardListFragment, "collectibleCardListFragment == null");
      }

      public @NotNull CollectibleCardListFragment collectibleCardListFragment() {
        return this.collectibleCardListFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the object currently being written.
            writer.writeFragment(collectibleCardListFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "collectibleCardListFragment=" + collectibleCardListFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments) {
          GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments that = (GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments) o;
          return this.collectibleCardListFragment.equals(that.collectibleCardListFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= collectibleCardListFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments> {
        /**
         * The one field entry handed to readFragment below, keyed on __typename with an empty
         * condition list.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.emptyList())
        };

        /**
         * Created once per Fragments.Mapper and reused for every connection it reads.
         */
        final CollectibleCardListFragment.Mapper collectibleCardListFragmentFieldMapper = new CollectibleCardListFragment.Mapper();

        @Override
        public GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments map(
            ResponseReader reader) {
          // readFragment passes a reader for the current object to the anonymous reader, which
          // delegates to the fragment's own mapper.
          final CollectibleCardListFragment collectibleCardListFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<CollectibleCardListFragment>() {
            @Override
            public CollectibleCardListFragment read(ResponseReader reader) {
              return collectibleCardListFragmentFieldMapper.map(reader);
            }
          });
          // The Fragments constructor rejects a null fragment, so a reply that fails to yield one
          // stops here.
          return new GetMyCollectibleCardsInCollectionIdQuery.CollectibleCards.Fragments(collectibleCardListFragment);
        }
      }
    }
  }

  /**
   * Immutable snapshot of the three inputs, plus a value map that holds only the defined ones.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> collectionId;

    private final Input<Integer> count;

    private final Input<String> cursor;

    /**
     * Filled once in the constructor and transient, so it is not serialized with the object.
     */
    private final transient Map<String, Object> valueMap;

    Variables(Input<String> collectionId, Input<Integer> count, Input<String> cursor) {
      this.collectionId = collectionId;
      this.count = count;
      this.cursor = cursor;
      // LinkedHashMap keeps insertion order, so defined variables always appear as collectionId,
      // count, cursor. Example: a builder with only count(20) set gives {count=20}, count(null)
      // gives {count=null}, and nothing set gives an empty map.
      this.valueMap = new LinkedHashMap<>();
      if (collectionId.defined) {
        this.valueMap.put("collectionId", collectionId.value);
      }
      if (count.defined) {
        this.valueMap.put("count", count.value);
      }
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
    }

    public Input<String> collectionId() {
      return collectionId;
    }

    public Input<Integer> count() {
      return count;
    }

    public Input<String> cursor() {
      return cursor;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers can't alter the map built in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Each variable is written only when defined, matching valueMap. collectionId goes
          // through the adapter registered for CustomType.ID, while count and cursor use the plain
          // int and string writers. A defined null value is still passed on to the writer.
          if (collectionId.defined) {
            writer.writeCustom("collectionId", CustomType.ID, collectionId.value != null ? collectionId.value : null);
          }
          if (count.defined) {
            writer.writeInt("count", count.value);
          }
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
        }
      };
    }
  }
}
