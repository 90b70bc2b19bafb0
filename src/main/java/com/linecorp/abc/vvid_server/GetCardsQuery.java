/*
 * Builds a GraphQL query that fetches one page of a collection's cards by collection ID, with an
 * optional page size and cursor, and turns the JSON response into immutable nested value objects.
 * Callers create it with the Builder or the constructor, and the arguments end up in Variables.
 * Variables puts only the defined optional values into both its value map and its request
 * marshaller. The query composes its request body through OperationRequestBodyComposer and parses
 * responses through SimpleOperationResponseParser. Parsing runs Data.Mapper, then
 * Collection.Mapper, Cards.Mapper and Fragments.Mapper, and finishes in CardListFragment.Mapper.
 * Each value class can write itself back out through a marshaller and computes toString and
 * hashCode lazily on first use.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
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
import com.linecorp.abc.vvid_server.fragment.CardListFragment;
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

/**
 * Uses Data both as the parsed data type and as the wrapped result type, which is why wrapData can
 * return its argument unchanged.
 */
@SuppressWarnings("ALL")
public final class GetCardsQuery implements Query<GetCardsQuery.Data, GetCardsQuery.Data, GetCardsQuery.Variables> {
  /**
   * Fixed identifier handed out by operationId(); it is kept apart from the document text, so
   * editing QUERY_DOCUMENT does not change it here.
   */
  public static final String OPERATION_ID = "ae11fbd71f43a42b62f6814fc8851841207952445fe5f2e8179b8117e2adcbd9";

  /**
   * Minified once, when the class loads, and sent along with the three fragment definitions it
   * spreads. Only $collectionId is required (ID!); $count and $cursor feed the cards field's first
   * and after arguments. The argument maps in Data and Collection refer to these variable names as
   * strings, so renaming a variable here means changing those maps too.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query getCards($collectionId: ID!, $count: Int, $cursor: String) {\n"
          + "  collection(id: $collectionId) {\n"
          + "    __typename\n"
          + "    cards(first: $count, after: $cursor) {\n"
          + "      __typename\n"
          + "      ...CardListFragment\n"
          + "    }\n"
          + "  }\n"
          + "}\n"
          + "fragment CardListFragment on CardConnection {\n"
          + "  __typename\n"
          + "  totalCount\n"
          + "  nodes {\n"
          + "    __typename\n"
          + "    ...CardFragment\n"
          + "  }\n"
          + "  pageInfo {\n"
          + "    __typename\n"
          + "    ...PageInfoFragment\n"
          + "  }\n"
          + "}\n"
          + "fragment CardFragment on Card {\n"
          + "  __typename\n"
          + "  id\n"
          + "  hashTags\n"
          + "  version\n"
          + "  createdTime\n"
          + "  updatedTime\n"
          + "  collectionId\n"
          + "  number\n"
          + "  localizedTitle {\n"
          + "    __typename\n"
          + "    name\n"
          + "    description\n"
          + "  }\n"
          + "  synonyms\n"
          + "  brandIds\n"
          + "  hashTags\n"
          + "  hasAudio\n"
          + "  tier\n"
          + "  contentType\n"
          + "  drawnCount\n"
          + "  content {\n"
          + "    __typename\n"
          + "    ... on ImageViewCardContent {\n"
          + "      backsideImageUrl\n"
          + "      frameImageUrl\n"
          + "      thumbnailImageUrl\n"
          + "      imageUrl\n"
          + "    }\n"
          + "    ... on VideoAutoPlayCardContent {\n"
          + "      videoUrl\n"
          + "    }\n"
          + "    ... on SoundAutoPlayCardContent {\n"
          + "      audioUrl\n"
          + "    }\n"
          + "    ... on HoldAndTapImageCardContent {\n"
          + "      guideImageUrl\n"
          + "      loopImageUrl\n"
          + "      tapImageUrl\n"
          + "    }\n"
          + "    ... on HoldAndTapVideoCardContent {\n"
          + "      guideImageUrl\n"
          + "      initialVideoUrl\n"
          + "      loopVideoUrl\n"
          + "      tapVideoUrl\n"
          + "    }\n"
          + "    ... on HologramCardContent {\n"
          + "      backgroundImageUrl\n"
          + "      pattern\n"
          + "    }\n"
          + "    ... on LongPressFilterCardContent {\n"
          + "      filter\n"
          + "    }\n"
          + "    ... on RubCardContent {\n"
          + "      brush\n"
          + "      alterImageUrl\n"
          + "    }\n"
          + "    ... on SlideTransitionCardContent {\n"
          + "      transition\n"
          + "      alterImageUrl\n"
          + "    }\n"
          + "    ... on SnapshotCardContent {\n"
          + "      guideImageUrl\n"
          + "      videoUrl\n"
          + "    }\n"
          + "    ... on StepByStepCardContent {\n"
          + "      stepsMilliseconds\n"
          + "      videoUrl\n"
          + "    }\n"
          + "    ... on TapToggleCardContent {\n"
          + "      audioUrl\n"
          + "      videoAUrl\n"
          + "      videoBUrl\n"
          + "    }\n"
          + "    ... on TimeBasedVideoCardContent {\n"
          + "      subContents {\n"
          + "        __typename\n"
          + "        contentUrl\n"
          + "        minutesOffsetFrom\n"
          + "        minutesOffsetTo\n"
          + "      }\n"
          + "    }\n"
          + "    ... on TimeBasedImageCardContent {\n"
          + "      subContents {\n"
          + "        __typename\n"
          + "        contentUrl\n"
          + "        minutesOffsetFrom\n"
          + "        minutesOffsetTo\n"
          + "      }\n"
          + "    }\n"
          + "    ... on TwoButtonChoiceImageCardContent {\n"
          + "      choiceAText\n"
          + "      choiceATextKey\n"
          + "      choiceBText\n"
          + "      choiceBTextKey\n"
          + "      guideImageUrl\n"
          + "      imageAUrl\n"
          + "      imageBUrl\n"
          + "    }\n"
          + "    ... on TwoButtonChoiceVideoCardContent {\n"
          + "      choiceAText\n"
          + "      choiceATextKey\n"
          + "      choiceBText\n"
          + "      choiceBTextKey\n"
          + "      initialVideoUrl\n"
          + "      loopVideoUrl\n"
          + "      videoAUrl\n"
          + "      videoBUrl\n"
          + "      guideImageUrl\n"
          + "    }\n"
          + "  }\n"
          + "  backsideImageUrl\n"
          + "  frameImageUrl\n"
          + "  thumbnailImageUrl\n"
          + "  imageUrl\n"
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
   * The returned name matches the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getCards";
    }
  };

  /**
   * Set once by the constructor and never replaced, so every call to variables() returns the same
   * instance.
   */
  private final GetCardsQuery.Variables variables;

  /**
   * count and cursor must be Input objects, not null; pass Input.absent() to leave either one out
   * of the request.
   */
  public GetCardsQuery(@NotNull String collectionId, @NotNull Input<Integer> count,
      @NotNull Input<String> cursor) {
    // These checks must run before Variables is built, because the Variables constructor reads
    // count.defined and cursor.defined without guarding against null.
    Utils.checkNotNull(collectionId, "collectionId == null");
    Utils.checkNotNull(count, "count == null");
    Utils.checkNotNull(cursor, "cursor == null");
    variables = new GetCardsQuery.Variables(collectionId, count, cursor);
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
   * Returns the argument itself, since the query declares no separate wrapper type.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public GetCardsQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on every call, and that mapper creates its own chain of child
   * mappers, so no mapper state is shared between parses.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Reads the whole response from source and maps its data through responseFieldMapper(), using
   * the given adapters for custom scalars such as ID.
   */
  @Override
  public Response<Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Same as the two-argument form, with the default scalar adapters.
   */
  @Override
  public Response<Data> parse(@NotNull BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Copies the bytes into a new okio Buffer so that the BufferedSource overload can do the
   * parsing.
   */
  @Override
  public Response<GetCardsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses the default scalar adapters, as the other single-argument parse does.
   */
  @Override
  public Response<GetCardsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, as the parameter order of
   * the three-argument overload shows, so the full document text goes into the body.
   */
  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same flags as the overload above, with the default scalar adapters.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The only overload that lets the caller choose both flags; the other two fix them at false and
   * true.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Root of the parsed response, holding the single top-level field collection.
   */
  public static class Data implements Operation.Data {
    /**
     * The one entry reads collection with its id argument bound by name to the collectionId
     * variable. The true flag marks the field as optional, which is why collection may be null.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("collection", "collection", new UnmodifiableMapBuilder<String, Object>(1)
            .put("id", new UnmodifiableMapBuilder<>(2)
                  .put("kind", "Variable")
                  .put("variableName", "collectionId")
                  .build())
              .build(), true, Collections.<Condition>emptyList())
    };

    @Nullable final Collection collection;

    /**
     * Cached toString result; the fields are final, so two threads that race here compute the same
     * string.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Records whether $hashCode holds a value, so that a real hash of 0 is not taken as "not
     * computed yet".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Collection collection) {
      this.collection = collection;
    }

    /**
     * コレクションを取得
     */
    public @Nullable Collection collection() {
      return this.collection;
    }

    /**
     * Writes through the same ResponseField used for reading, so the output has the same shape
     * that Mapper reads. A null collection is written as a null object.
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
     * Built once and then reused; later calls do not rebuild the nested strings.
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

    @Override
    public boolean equals(Object o) {
      // A null collection equals only another null collection; otherwise the comparison is left to
      // Collection.equals.
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.collection == null) ? (that.collection == null) : this.collection.equals(that.collection));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: h starts at 1 and becomes 1000003 after the multiply. A null collection XORs in
      // 0, so the hash is 1000003; otherwise the collection's hash is XORed into 1000003.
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
     * Maps the response object into Data by reading collection through a nested ObjectReader.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every read that goes through this mapper.
       */
      final Collection.Mapper collectionFieldMapper = new Collection.Mapper();

      public Data map(ResponseReader reader) {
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
   * コレクション
   */
  public static class Collection {
    /**
     * Mapper reads and the marshaller writes by index, so the order here matters: 0 is __typename,
     * which is required (false), and 1 is cards, which is optional. The cards arguments bind first
     * to count and after to cursor, matching the document.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forObject("cards", "cards", new UnmodifiableMapBuilder<String, Object>(2)
            .put("first", new UnmodifiableMapBuilder<>(2)
                  .put("kind", "Variable")
                  .put("variableName", "count")
                  .build())
            .put("after", new UnmodifiableMapBuilder<>(2)
                  .put("kind", "Variable")
                  .put("variableName", "cursor")
                  .build())
              .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * Required; the constructor rejects null.
     */
    @NotNull final String __typename;

    /**
     * コレクションに紐づくカード一覧を取得
     */
    @Nullable final Cards cards;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename must not be null, while cards may be null because its field is optional.
     */
    public Collection(@NotNull String __typename, @Nullable Cards cards) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cards = cards;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * コレクションに紐づくカード一覧を取得
     */
    public @Nullable Cards cards() {
      return this.cards;
    }

    /**
     * Writes __typename at index 0 and then cards at index 1, the same order that Mapper reads
     * them.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], cards != null ? cards.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Collection{"
          + "__typename=" + __typename + ", "
          + "cards=" + cards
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
         && ((this.cards == null) ? (that.cards == null) : this.cards.equals(that.cards));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two-field example: h = ((1 * 1000003) ^ __typename hash) * 1000003 ^ cards hash, where a
      // null cards counts as 0. int overflow wraps silently, which is fine for a hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (cards == null) ? 0 : cards.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename before cards, following the index order of $responseFields.
     */
    public static final class Mapper implements ResponseFieldMapper<Collection> {
      final Cards.Mapper cardsFieldMapper = new Cards.Mapper();

      /**
       * Uses the field-level cardsFieldMapper for the nested object, so one Cards.Mapper serves
       * every read done by this mapper.
       */
      public Collection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Cards cards = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Cards>() {
          @Override
          public Cards read(ResponseReader reader) {
            return cardsFieldMapper.map(reader);
          }
        });
        return new Collection(__typename, cards);
      }
    }
  }

  /**
   * コレクションに紐づくカード一覧を取得
   */
  public static class Cards {
    /**
     * Index 0 is the __typename field that both Mapper and the marshaller use; the
     * CardListFragment fields are handled through Fragments.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    @NotNull final String __typename;

    /**
     * Required holder of the CardListFragment spread; the constructor rejects null.
     */
    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Cards(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename and then lets Fragments write the fragment's fields into this same writer,
     * so they appear on this object and not under a nested key.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Cards{"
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
      if (o instanceof Cards) {
        Cards that = (Cards) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as Collection.hashCode, with the fragments hash in place of cards; fragments
      // is never null here.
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

    public static final class Mapper implements ResponseFieldMapper<Cards> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * Reads __typename, then hands the same reader to Fragments.Mapper, because the fragment's
       * fields sit on this same JSON object.
       */
      public Cards map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Cards(__typename, fragments);
      }
    }

    /**
     * Groups the fragment spreads of the cards selection; here there is just one,
     * CardListFragment.
     */
    public static class Fragments {
      final CardListFragment cardListFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull CardListFragment cardListFragment) {
        this.cardListFragment = Utils.checkNotNull(cardListFragment, "cardListFragment == null");
      }

      /**
       * カード一覧型
       */
      public @NotNull CardListFragment cardListFragment() {
        return this.cardListFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Asks the fragment for its own marshaller; writeFragment then merges that fragment's
            // fields into the enclosing object.
            final ResponseFieldMarshaller $cardListFragment = cardListFragment.marshaller();
            writer.writeFragment($cardListFragment);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "cardListFragment=" + cardListFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.cardListFragment.equals(that.cardListFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= cardListFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment entry keyed by __typename with no type conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<Condition>emptyList())
        };

        /**
         * Created once per Fragments.Mapper and reused for each read.
         */
        final CardListFragment.Mapper cardListFragmentFieldMapper = new CardListFragment.Mapper();

        /**
         * Reads the fragment from the current reader. The Fragments constructor rejects a null
         * fragment, so a fragment that cannot be read fails here and not at a later call site.
         */
        public Fragments map(ResponseReader reader) {
          final CardListFragment cardListFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<CardListFragment>() {
            @Override
            public CardListFragment read(ResponseReader reader) {
              return cardListFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(cardListFragment);
        }
      }
    }
  }

  /**
   * Holds the query's arguments and exposes them both as a map and as a request marshaller; both
   * views must stay in step.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String collectionId;

    private final @NotNull Input<Integer> count;

    private final @NotNull Input<String> cursor;

    /**
     * LinkedHashMap keeps insertion order, so entries come out as collectionId, count, cursor. It
     * is filled only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private, so the only way in is through the GetCardsQuery constructor, which has
     * already checked for null. Example: count defined as 20 and cursor absent give the map
     * {collectionId=..., count=20}, with no cursor key.
     */
    Variables(@NotNull String collectionId, @NotNull Input<Integer> count,
        @NotNull Input<String> cursor) {
      this.collectionId = collectionId;
      this.count = count;
      this.cursor = cursor;
      this.valueMap.put("collectionId", collectionId);
      // Only a defined Input is added. A defined Input whose value is null is still added, with a
      // null value, which is different from leaving the key out.
      if (count.defined) {
        this.valueMap.put("count", count.value);
      }
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
    }

    /**
     * コレクションID
     */
    public @NotNull String collectionId() {
      return collectionId;
    }

    /**
     * 同時に取得するカード数の上限
     */
    public @NotNull Input<Integer> count() {
      return count;
    }

    /**
     * 取得対象のカードのオフセット
     */
    public @NotNull Input<String> cursor() {
      return cursor;
    }

    /**
     * Callers get a read-only view; the map behind it does not change after construction.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same keys as valueMap under the same defined checks, so the request body and the
     * map agree.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as the ID custom scalar, so it goes through whatever adapter is registered for
          // CustomType.ID in the ScalarTypeAdapters in use.
          writer.writeCustom("collectionId", CustomType.ID, collectionId);
          // An absent count is skipped entirely instead of being written as null.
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

  /**
   * Builds GetCardsQuery step by step. collectionId has no default, while count and cursor start
   * absent, so any option that is never set is left out of the request.
   */
  public static final class Builder {
    private String collectionId;

    /**
     * Starts absent, so the variable is omitted unless a setter replaces it.
     */
    private Input<Integer> count = Input.<Integer>absent();

    private Input<String> cursor = Input.<String>absent();

    Builder() {
    }

    /**
     * コレクションID
     */
    public Builder collectionId(@NotNull String collectionId) {
      this.collectionId = collectionId;
      return this;
    }

    /**
     * 同時に取得するカード数の上限
     */
    public Builder count(@Nullable Integer count) {
      // Always stores a fresh Input built by Input.fromNullable. To drop the variable again, use
      // countInput(Input.absent()).
      this.count = Input.fromNullable(count);
      return this;
    }

    /**
     * 取得対象のカードのオフセット
     */
    public Builder cursor(@Nullable String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    /**
     * 同時に取得するカード数の上限
     */
    public Builder countInput(@NotNull Input<Integer> count) {
      // Rejects a null Input, because Variables reads .defined on it without checking for null.
      this.count = Utils.checkNotNull(count, "count == null");
      return this;
    }

    /**
     * 取得対象のカードのオフセット
     */
    public Builder cursorInput(@NotNull Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    /**
     * Only collectionId is checked here, since count and cursor start as Input.absent() and each
     * setter stores an Input object. The constructor then repeats all three null checks.
     */
    public GetCardsQuery build() {
      Utils.checkNotNull(collectionId, "collectionId == null");
      return new GetCardsQuery(collectionId, count, cursor);
    }
  }
}
