/*
 * Describes a GraphQL query that fetches one page of the older notifications under the me field,
 * taking an optional page size and an optional cursor, and turns the response into a tree of
 * immutable value objects. A caller builds it through Builder or the constructor, which store both
 * inputs in Variables; only inputs that are defined reach the request. Parsing runs
 * SimpleOperationResponseParser, which drives Data.Mapper, and each level's Mapper then calls the
 * next: Me, Notifications, Old, and finally the list fragment. Every value class has a marshaller
 * that writes the same shape back, and caches its toString and hashCode after the first call.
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
import com.linecorp.abc.vvid_server.fragment.NotificationListFragment;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Data is used both as the raw and the wrapped result type, so wrapData has nothing to convert;
 * Variables carries count and cursor.
 */
public final class GetOldNotificationsQuery implements Query<GetOldNotificationsQuery.Data, GetOldNotificationsQuery.Data, GetOldNotificationsQuery.Variables> {
  /**
   * Returned unchanged by operationId() and sent in place of, or beside, the document depending on
   * the flags given to composeRequestBody.
   */
  public static final String OPERATION_ID = "7b93bc6b623a339c5f62dd6f6d4d33d047eae24753efd82a2c8464e942f94089";

  /**
   * The fragments used by the query are appended after it, so the document sent is complete on its
   * own; minify strips whitespace once, when the class loads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getOldNotifications($count: Int, $cursor: String) {\n"
        + "  me {\n"
        + "    __typename\n"
        + "    notifications {\n"
        + "      __typename\n"
        + "      old(first: $count, after : $cursor) {\n"
        + "        __typename\n"
        + "        ...NotificationListFragment\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment NotificationListFragment on NotificationConnection {\n"
        + "  __typename\n"
        + "  totalCount\n"
        + "  nodes {\n"
        + "    __typename\n"
        + "    ...NotificationFragment\n"
        + "  }\n"
        + "  pageInfo {\n"
        + "    __typename\n"
        + "    ...PageInfoFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment NotificationFragment on Notification {\n"
        + "  __typename\n"
        + "  id\n"
        + "  createdTime\n"
        + "  isRead\n"
        + "  pushTaskId\n"
        + "  readTime\n"
        + "  sentTime\n"
        + "  userId\n"
        + "  content {\n"
        + "    __typename\n"
        + "    contentImage {\n"
        + "      __typename\n"
        + "      mainColor\n"
        + "      shape\n"
        + "      theme\n"
        + "      url\n"
        + "    }\n"
        + "    data {\n"
        + "      __typename\n"
        + "      ... on CollectionLastDayNotificationData {\n"
        + "        brandId\n"
        + "        collectionId\n"
        + "      }\n"
        + "      ... on CollectionLastHoursNotificationData {\n"
        + "        brandId\n"
        + "        collectionId\n"
        + "        isForEmptyHands\n"
        + "      }\n"
        + "      ... on NewBrandNotificationData {\n"
        + "        brandId\n"
        + "      }\n"
        + "      ... on NewCollectionNotificationData {\n"
        + "        brandId\n"
        + "        collectionId\n"
        + "      }\n"
        + "      ... on OperationalNotificationData {\n"
        + "        link\n"
        + "        message\n"
        + "        title\n"
        + "      }\n"
        + "      ... on TradeExpiredNotificationData {\n"
        + "        cardId\n"
        + "        collectibleCardId\n"
        + "        collectionId\n"
        + "        tradeId\n"
        + "      }\n"
        + "      ... on TradeSoldNotificationData {\n"
        + "        cardId\n"
        + "        collectibleCardId\n"
        + "        collectionId\n"
        + "        tradeId\n"
        + "      }\n"
        + "    }\n"
        + "    dataType\n"
        + "    link\n"
        + "    message\n"
        + "    style\n"
        + "    styleData {\n"
        + "      __typename\n"
        + "      ... on CardContentFilledNotificationStyleData {\n"
        + "        cardCode\n"
        + "        collectibleCardNumber\n"
        + "        style\n"
        + "      }\n"
        + "      ... on CardContentUnfilledNotificationStyleData {\n"
        + "        cardCode\n"
        + "        count\n"
        + "        style\n"
        + "      }\n"
        + "      ... on ContentNotificationStyleData {\n"
        + "        style\n"
        + "      }\n"
        + "      ... on SimpleNotificationStyleData {\n"
        + "        style\n"
        + "      }\n"
        + "    }\n"
        + "    title\n"
        + "    titleImageUrl\n"
        + "  }\n"
        + "}\n"
        + "fragment PageInfoFragment on PageInfo {\n"
        + "  __typename\n"
        + "  startCursor\n"
        + "  endCursor\n"
        + "  hasNextPage\n"
        + "  hasPreviousPage\n"
        + "}");

  /**
   * A single shared instance, so every query object reports the same operation name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getOldNotifications";
    }
  };

  /**
   * Built once in the constructor and never replaced; the inputs it holds are final.
   */
  private final GetOldNotificationsQuery.Variables variables;

  /**
   * Both wrappers must be non-null, but either may be Input.absent() to leave that variable out of
   * the request.
   */
  public GetOldNotificationsQuery(Input<Integer> count,
      Input<String> cursor) {
    Utils.checkNotNull(count, "count == null");
    Utils.checkNotNull(cursor, "cursor == null");
    variables = new GetOldNotificationsQuery.Variables(count, cursor);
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
  public GetOldNotificationsQuery.Data wrapData(GetOldNotificationsQuery.Data data) {
    return data;
  }

  @Override
  public GetOldNotificationsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetOldNotificationsQuery.Data> responseFieldMapper() {
    // A fresh mapper is returned on each call, and it creates its own chain of child mappers.
    return new GetOldNotificationsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetOldNotificationsQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The parser reads the JSON envelope and hands the data object to responseFieldMapper(); any
    // errors in the response come back inside the Response rather than as an exception.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetOldNotificationsQuery.Data> parse(final BufferedSource source)
      throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetOldNotificationsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into a new okio Buffer so the BufferedSource overload can do the work.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetOldNotificationsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults are no automatic persisted queries and the full query document included in the
    // body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * With autoPersistQueries true and withQueryDocument false, the body can carry only OPERATION_ID
   * and no document text.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static final class Builder {
    /**
     * Both fields start absent, so build() with no setters yields a query that sends no variables
     * at all.
     */
    private Input<Integer> count = Input.absent();

    private Input<String> cursor = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null, so count(null) sends an
     * explicit null, which differs from never calling this.
     */
    public Builder count(Integer count) {
      this.count = Input.fromNullable(count);
      return this;
    }

    /**
     * Same rule as count: passing null sends cursor as an explicit null instead of leaving it out.
     */
    public Builder cursor(String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    /**
     * Sets the value for {@link GetOldNotificationsQuery.Variables#count} input variable
     */
    public Builder countInput(Input<Integer> count) {
      // Rejects a null wrapper; pass Input.absent() to omit the variable.
      this.count = Utils.checkNotNull(count, "count == null");
      return this;
    }

    /**
     * Sets the value for {@link GetOldNotificationsQuery.Variables#cursor} input variable
     */
    public Builder cursorInput(Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    /**
     * The constructor checks the wrappers again, which only matters for values passed through the
     * Input setters.
     */
    public GetOldNotificationsQuery build() {
      return new GetOldNotificationsQuery(count, cursor);
    }
  }

  /**
   * Holds the two inputs and exposes them both as a map and as a marshaller, and the two views
   * agree on which keys exist.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final Input<Integer> count;

    private final Input<String> cursor;

    /**
     * LinkedHashMap keeps insertion order, so count always comes before cursor when both are
     * present; transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<Integer> count, Input<String> cursor) {
      this.count = count;
      this.cursor = cursor;
      // Only defined inputs become map entries; for example, with count defined as 20 and cursor
      // absent, the map is exactly {count=20}.
      if (count.defined) {
        this.valueMap.put("count", count.value);
      }
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
    }

    public Input<Integer> count() {
      return this.count;
    }

    public Input<String> cursor() {
      return this.cursor;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the map built in the constructor cannot be changed from
      // outside.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the valueMap rule: an absent input writes nothing, while a defined null writes
          // a null value for that name.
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
   * Root of the response tree; me is the only field and may be null.
   */
  public static class Data implements Operation.Data {
    final GetOldNotificationsQuery.Me me;

    /**
     * The true flag marks me as optional, which is why the constructor does not reject a null me.
     */
    static final ResponseField[] $responseFields = {ResponseField.forObject("me", "me", null, true, Collections.emptyList())};

    /**
     * Cached text for toString; volatile makes a value stored by one thread visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(GetOldNotificationsQuery.Me me) {
      this.me = me;
    }

    public GetOldNotificationsQuery.Me me() {
      return me;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null me is written as a JSON null rather than being skipped.
          writer.writeObject($responseFields[0], me != null ? me.marshaller() : null);

        }
      };
    }

    @Override
    public String toString() {
      // Built once on first use; since every field is final, the cached string stays correct
      // afterwards.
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
      if (o instanceof GetOldNotificationsQuery.Data) {
        GetOldNotificationsQuery.Data that = (GetOldNotificationsQuery.Data) o;
        // Two Data objects are equal when both me values are null or when me.equals returns true.
        return ((this.me == null) ? (that.me == null) : this.me.equals(that.me));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two threads may both compute the hash, but the inputs are final, so both store the same
      // value.
      if (!$hashCodeMemoized) {
        int h = 1;
        // With me null the result is 1 times 1000003, XOR 0, which gives 1000003; larger trees
        // overflow int and simply wrap around.
        h *= 1000003;
        h ^= (me == null) ? 0 : me.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetOldNotificationsQuery.Data> {
      final GetOldNotificationsQuery.Me.Mapper meFieldMapper = new GetOldNotificationsQuery.Me.Mapper();

      @Override
      public GetOldNotificationsQuery.Data map(ResponseReader reader) {
        // readObject calls the reader only when the me field holds an object; for a JSON null it
        // returns null without calling it.
        final GetOldNotificationsQuery.Me me = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetOldNotificationsQuery.Me>() {
          @Override
          public GetOldNotificationsQuery.Me read(ResponseReader reader) {
            return meFieldMapper.map(reader);
          }
        });
        return new GetOldNotificationsQuery.Data(me);
      }
    }
  }

  /**
   * Holds the me object; both of its fields are required.
   */
  public static class Me {
    final String __typename;

    final GetOldNotificationsQuery.Notifications notifications;

    /**
     * Both fields are marked not optional (false), which matches the null checks in the
     * constructor.
     */
    static final ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forObject("notifications", "notifications", null, false, Collections.emptyList())};

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Me(String __typename, GetOldNotificationsQuery.Notifications notifications) {
      // A response without __typename or notifications fails here with a NullPointerException
      // carrying the given message.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.notifications = Utils.checkNotNull(notifications, "notifications == null");
    }

    public String __typename() {
      return __typename;
    }

    public GetOldNotificationsQuery.Notifications notifications() {
      return notifications;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // notifications is never null after construction, so no null guard is needed here,
          // unlike Data and Notifications.
          writer.writeObject($responseFields[1], notifications.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Me{"
          + "__typename=" + __typename + ", "
          + "notifications=" + notifications
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetOldNotificationsQuery.Me) {
        GetOldNotificationsQuery.Me that = (GetOldNotificationsQuery.Me) o;
        // __typename is compared with a plain equals call, since the constructor has already
        // rejected null.
        return this.__typename.equals(that.__typename)
         && this.notifications.equals(that.notifications);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Each field adds one multiply-then-XOR round, so the order of the fields affects the
        // result.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= notifications.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetOldNotificationsQuery.Me> {
      final GetOldNotificationsQuery.Notifications.Mapper notificationsFieldMapper = new GetOldNotificationsQuery.Notifications.Mapper();

      @Override
      public GetOldNotificationsQuery.Me map(ResponseReader reader) {
        // Reads in the same order as $responseFields; each index here must match the array above
        // it.
        final String __typename = reader.readString($responseFields[0]);
        final GetOldNotificationsQuery.Notifications notifications = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<GetOldNotificationsQuery.Notifications>() {
          @Override
          public GetOldNotificationsQuery.Notifications read(ResponseReader reader) {
            return notificationsFieldMapper.map(reader);
          }
        });
        return new GetOldNotificationsQuery.Me(__typename, notifications);
      }
    }
  }

  /**
   * Wraps the old connection, which is nullable, together with its type name.
   */
  public static class Notifications {
    final String __typename;

    final GetOldNotificationsQuery.Old old;

    /**
     * Ties the old field's arguments to the query variables: first takes its value from count and
     * after from cursor, and both are resolved from Variables when the query runs.
     */
    static final ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forObject("old", "old", new UnmodifiableMapBuilder<String, Object>(2)
      .put("first", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "count")
      .build())
      .put("after", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "cursor")
      .build())
    .build(), true, Collections.emptyList())};

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Notifications(String __typename, GetOldNotificationsQuery.Old old) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // old is not null-checked, because the field is marked optional (true) above.
      this.old = old;
    }

    public String __typename() {
      return __typename;
    }

    public GetOldNotificationsQuery.Old old() {
      return old;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null old is written as JSON null, so the marshalled output keeps the same shape as
          // the response.
          writer.writeObject($responseFields[1], old != null ? old.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Notifications{"
          + "__typename=" + __typename + ", "
          + "old=" + old
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetOldNotificationsQuery.Notifications) {
        GetOldNotificationsQuery.Notifications that = (GetOldNotificationsQuery.Notifications) o;
        return this.__typename.equals(that.__typename)
         && ((this.old == null) ? (that.old == null) : this.old.equals(that.old));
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
        // A null old adds 0 to the hash, the same way a null me does in Data.
        h ^= (old == null) ? 0 : old.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetOldNotificationsQuery.Notifications> {
      final GetOldNotificationsQuery.Old.Mapper oldFieldMapper = new GetOldNotificationsQuery.Old.Mapper();

      @Override
      public GetOldNotificationsQuery.Notifications map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A JSON null for old skips the mapper, and the Notifications object then holds a null
        // old.
        final GetOldNotificationsQuery.Old old = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<GetOldNotificationsQuery.Old>() {
          @Override
          public GetOldNotificationsQuery.Old read(ResponseReader reader) {
            return oldFieldMapper.map(reader);
          }
        });
        return new GetOldNotificationsQuery.Notifications(__typename, old);
      }
    }
  }

  /**
   * Holds one page of old notifications; the page content itself lives in the fragment wrapper,
   * not in direct fields.
   */
  public static class Old {
    final String __typename;

    /**
     * Required, since the constructor rejects null; it carries the NotificationListFragment parsed
     * from this same object.
     */
    private final GetOldNotificationsQuery.Old.Fragments fragments;

    static final ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())};

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Old(String __typename, GetOldNotificationsQuery.Old.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return __typename;
    }

    public GetOldNotificationsQuery.Old.Fragments fragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into this object's writer, not into a nested object, so
          // they sit next to __typename in the output.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Old{"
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
      if (o instanceof GetOldNotificationsQuery.Old) {
        GetOldNotificationsQuery.Old that = (GetOldNotificationsQuery.Old) o;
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

    public static final class Mapper implements ResponseFieldMapper<GetOldNotificationsQuery.Old> {
      final GetOldNotificationsQuery.Old.Fragments.Mapper fragmentsFieldMapper = new GetOldNotificationsQuery.Old.Fragments.Mapper();

      @Override
      public GetOldNotificationsQuery.Old map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, so the fragment mapper reads its fields from the old
        // object itself rather than from a child object.
        final GetOldNotificationsQuery.Old.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetOldNotificationsQuery.Old(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread into old; here that is only NotificationListFragment, which is
     * required.
     */
    public static class Fragments {
      final NotificationListFragment notificationListFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(NotificationListFragment notificationListFragment) {
        this.notificationListFragment = Utils.checkNotNull(notificationListFragment, "notificationListFragment == null");
      }

      public NotificationListFragment notificationListFragment() {
        return notificationListFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the current object in place of
            // adding a new key.
            writer.writeFragment(notificationListFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "notificationListFragment=" + notificationListFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof GetOldNotificationsQuery.Old.Fragments) {
          GetOldNotificationsQuery.Old.Fragments that = (GetOldNotificationsQuery.Old.Fragments) o;
          return this.notificationListFragment.equals(that.notificationListFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= notificationListFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<GetOldNotificationsQuery.Old.Fragments> {
        final NotificationListFragment.Mapper notificationListFragmentFieldMapper = new NotificationListFragment.Mapper();

        /**
         * A fragment entry keyed on __typename, which readFragment uses to read the fragment from
         * the current object.
         */
        static final ResponseField[] $responseFields = {ResponseField.forFragment("__typename", "__typename", Collections.emptyList())};

        @Override
        public GetOldNotificationsQuery.Old.Fragments map(ResponseReader reader) {
          // The result is passed straight to the Fragments constructor, which throws if it is
          // null.
          final NotificationListFragment notificationListFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<NotificationListFragment>() {
            @Override
            public NotificationListFragment read(ResponseReader reader) {
              return notificationListFragmentFieldMapper.map(reader);
            }
          });
          return new GetOldNotificationsQuery.Old.Fragments(notificationListFragment);
        }
      }
    }
  }
}
