/*
 * Builds the GraphQL request that asks for one page of the current user's new notifications and
 * turns the JSON reply back into immutable Java objects. A caller creates the query through the
 * Builder or the constructor, which wraps the optional count and cursor in a Variables object.
 * Composing the request body combines the query text with those variables. Parsing goes the other
 * way: the reply passes through SimpleOperationResponseParser into Data.Mapper, then down through
 * the Me, Notifications, New and Fragments mappers to NotificationListFragment.Mapper, and the
 * marshallers write the same tree back out in the same order. Each model class caches its toString
 * and hashCode results in transient volatile fields.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * FetchNotification新通知query
 */
@SuppressWarnings({"unchecked", "PMD", "MissingOverride", "rawtypes"})
public final class GetNewNotificationsQuery implements Query<GetNewNotificationsQuery.Data, GetNewNotificationsQuery.Data, GetNewNotificationsQuery.Variables> {
  // Returned by operationId(). It is a fixed, opaque identifier for this query document, and the
  // request body composer can send it in place of the full text when persisted queries are
  // enabled.
  public static final String OPERATION_ID = "ef5791b6da3e62787ad38bb819e19010cc7b85ca431129ad672427e4fe5dc573";

  // The returned name must match the operation name declared in QUERY_DOCUMENT,
  // "getNewNotifications", so that the request and the document agree.
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getNewNotifications";
    }
  };

  // Minified once, when the class loads. The three fragment definitions travel with the query
  // because the query spreads them. Their field selections must stay in step with what
  // NotificationListFragment.Mapper reads, otherwise parsing meets fields that were never
  // requested. The arguments of new(first: $count, after: $cursor) bind the two variables to the
  // connection's page size and start cursor.
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getNewNotifications($count: Int, $cursor: String) {\n"
        + "  me {\n"
        + "    __typename\n"
        + "    notifications {\n"
        + "      __typename\n"
        + "      new(first: $count, after : $cursor) {\n"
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
        + "}"
  );

  // Created once in the constructor and never replaced, so valueMap() and marshaller() always
  // describe the same count and cursor.
  private final GetNewNotificationsQuery.Variables variables;

  // Both Input wrappers must be non-null, but either may be absent. An absent input leaves its
  // variable out of the request entirely, which differs from sending an explicit null.
  public GetNewNotificationsQuery(@Nonnull Input<Integer> count, @Nonnull Input<String> cursor) {
    Utils.checkNotNull(count, "count == null");
      Utils.checkNotNull(cursor, "cursor == null");
    variables = new GetNewNotificationsQuery.Variables(count, cursor);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  // The raw and wrapped data types are the same class, so the parsed object is passed through
  // unchanged.
  @Override
  public GetNewNotificationsQuery.Data wrapData(GetNewNotificationsQuery.Data data) {
    return data;
  }

  @Override
  public GetNewNotificationsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetNewNotificationsQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call, and that mapper builds its own chain of child mappers for
    // Me, Notifications, New and the fragments.
    return new GetNewNotificationsQuery.Data.Mapper();
  }

  // A new Builder starts with both inputs absent, so build() with no setters yields a query that
  // sends no variables.
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetNewNotificationsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters adapters)
      throws IOException {
    // The other three parse overloads end here. The parser reads the response envelope and uses
    // responseFieldMapper() to build Data from its data section.
    return SimpleOperationResponseParser.parse(source, this, adapters);
  }

  @Override
  public Response<GetNewNotificationsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetNewNotificationsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetNewNotificationsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false for autoPersistQueries and true for withQueryDocument means the full query
    // text is sent, not only OPERATION_ID.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // The general form, which lets the caller choose whether to send only the identifier, the
    // document, or both.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  // Holds the two optional operation variables. Both valueMap and the marshaller include a
  // variable only when its Input is defined.
  public static final class Variables extends Operation.Variables {
    private final Input<Integer> count;

    private final Input<String> cursor;

    /**
     * A LinkedHashMap keeps insertion order, so count always comes before cursor. Being transient,
     * the map is not serialized with the object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull Input<Integer> count, @Nonnull Input<String> cursor) {
      this.count = count;
      this.cursor = cursor;
      // The defined flag, not the value, decides whether a key is written.
      // Input.fromNullable(null) is defined with a null value, so the map gets "count" -> null.
      // Input.absent() is undefined, so the key is omitted altogether.
      if (count.defined) {
        this.valueMap.put("count", count.value);
      }
      if (cursor.defined) {
          this.valueMap.put("cursor", cursor.value);
      }
    }

    public Input<Integer> count() {
      return count;
    }

    public Input<String> cursor() {
        return cursor;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view and cannot add or remove variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Repeats the same defined checks as the constructor, so the serialized variables carry
          // exactly the same keys as valueMap(), explicit nulls included.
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

  // Root of the parsed reply. It holds only the optional me object.
  public static class Data implements Operation.Data {
    /**
     * The true flag marks "me" as optional, and no arguments or conditions apply. The marshaller
     * and the Mapper both address the field by index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("me", "me", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final GetNewNotificationsQuery.Me me;

    /**
     * These three cache fields are volatile, so a value computed by one thread is visible to the
     * others. Two threads racing may both compute it, but the fields it is built from are final,
     * so both arrive at the same result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetNewNotificationsQuery.Me me) {
      this.me = me;
    }

    @Nullable
    public GetNewNotificationsQuery.Me me() {
      return this.me;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When me is null, a null object is written for the field instead of calling a
          // marshaller.
          writer.writeObject($responseFields[0], me != null ? me.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built on the first call only. Later calls return the cached text, which
      // stays valid because me is final.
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
      if (o instanceof GetNewNotificationsQuery.Data) {
        GetNewNotificationsQuery.Data that = (GetNewNotificationsQuery.Data) o;
        // Two Data objects are equal when both have no me, or when their me objects are equal.
        return (this.me == null) ? (that.me == null) : this.me.equals(that.me);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1, is multiplied by 1000003, then XORed with me's hash. With me null
      // the result is 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (me == null) ? 0 : me.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetNewNotificationsQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every me object this mapper reads.
       */
      final GetNewNotificationsQuery.Me.Mapper meFieldMapper = new GetNewNotificationsQuery.Me.Mapper();

      @Override
      public GetNewNotificationsQuery.Data map(ResponseReader reader) {
        // The reader passes a nested reader scoped to the "me" object to this callback, and the
        // callback hands it to Me.Mapper.
        final GetNewNotificationsQuery.Me me = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetNewNotificationsQuery.Me>() {
          @Override
          public GetNewNotificationsQuery.Me read(ResponseReader reader) {
            return meFieldMapper.map(reader);
          }
        });
        return new GetNewNotificationsQuery.Data(me);
      }
    }
  }

  // The current user node. Its type name and notifications container are both required.
  public static class Me {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("notifications", "notifications", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @javax.annotation.Nonnull
    final String __typename;

    @javax.annotation.Nonnull
    final GetNewNotificationsQuery.Notifications notifications;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Me(@javax.annotation.Nonnull String __typename, @javax.annotation.Nonnull GetNewNotificationsQuery.Notifications notifications) {
      // checkNotNull throws if the reply lacked __typename or notifications, so a Me never holds a
      // null in either field.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.notifications = Utils.checkNotNull(notifications, "notifications == null");
    }

    @javax.annotation.Nonnull
    public String __typename() {
      return this.__typename;
    }

    @javax.annotation.Nonnull
    public GetNewNotificationsQuery.Notifications notifications() {
      return this.notifications;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // notifications is guaranteed non-null by the constructor, so its marshaller is called
          // without a null check.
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
      if (o instanceof GetNewNotificationsQuery.Me) {
        GetNewNotificationsQuery.Me that = (GetNewNotificationsQuery.Me) o;
        // Both fields are non-null, so equals can be called on them directly without null guards.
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
        // The same multiply-then-XOR step is applied once per field, in declaration order.
        // Reordering the steps would change the resulting hash values.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= notifications.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetNewNotificationsQuery.Me> {
      final GetNewNotificationsQuery.Notifications.Mapper notificationsFieldMapper = new GetNewNotificationsQuery.Notifications.Mapper();

      @Override
      public GetNewNotificationsQuery.Me map(ResponseReader reader) {
        // Fields are read in the same order as $responseFields, with __typename first.
        final String __typename = reader.readString($responseFields[0]);
        final GetNewNotificationsQuery.Notifications notifications = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<GetNewNotificationsQuery.Notifications>() {
          @Override
          public GetNewNotificationsQuery.Notifications read(ResponseReader reader) {
            return notificationsFieldMapper.map(reader);
          }
        });
        return new GetNewNotificationsQuery.Me(__typename, notifications);
      }
    }
  }

  // The notifications container. It carries the paged "new" connection, which takes arguments.
  public static class Notifications {
    /**
     * The argument map for "new" binds first to the count variable and after to the cursor
     * variable. A kind of "Variable" means each value is looked up in the operation's Variables
     * rather than fixed here. The true flag marks "new" as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("new", "new", new UnmodifiableMapBuilder<String, Object>(2)
        .put("first", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "count")
        .build())
     .put("after", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "cursor")
             .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @javax.annotation.Nonnull
    final String __typename;

    @Nullable
    final GetNewNotificationsQuery.New new_;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Notifications(@javax.annotation.Nonnull String __typename, @Nullable GetNewNotificationsQuery.New new_) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // new_ is stored without a null check because the "new" field is declared optional.
      this.new_ = new_;
    }

    @javax.annotation.Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public GetNewNotificationsQuery.New new_() {
      return this.new_;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null connection is written as a null object instead of calling a marshaller.
          writer.writeObject($responseFields[1], new_ != null ? new_.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Notifications{"
          + "__typename=" + __typename + ", "
          + "new_=" + new_
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetNewNotificationsQuery.Notifications) {
        GetNewNotificationsQuery.Notifications that = (GetNewNotificationsQuery.Notifications) o;
        // new_ may be null, so it is compared null-safely, while __typename is compared directly.
        return this.__typename.equals(that.__typename)
         && (this.new_ == null ? that.new_ == null : this.new_.equals(that.new_));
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
        // A null new_ contributes 0 to the hash, matching the null-safe equals above.
        h ^= (new_ == null) ? 0 : new_.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetNewNotificationsQuery.Notifications> {
      final GetNewNotificationsQuery.New.Mapper newFieldMapper = new GetNewNotificationsQuery.New.Mapper();

      @Override
      public GetNewNotificationsQuery.Notifications map(ResponseReader reader) {
        // The reader returns null for the optional "new" field when the reply holds no object for
        // it, and that null is passed on to the Notifications constructor.
        final String __typename = reader.readString($responseFields[0]);
        final GetNewNotificationsQuery.New new_ = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<GetNewNotificationsQuery.New>() {
          @Override
          public GetNewNotificationsQuery.New read(ResponseReader reader) {
            return newFieldMapper.map(reader);
          }
        });
        return new GetNewNotificationsQuery.Notifications(__typename, new_);
      }
    }
  }

  /**
   * new notifications
   */
  public static class New {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Only index 0 of $responseFields is used for this field, both when reading and when writing.
     */
    @javax.annotation.Nonnull
    final String __typename;

    private final GetNewNotificationsQuery.New.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required, and the constructor throws if either is null.
     */
    public New(@javax.annotation.Nonnull String __typename, @javax.annotation.Nonnull GetNewNotificationsQuery.New.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    @javax.annotation.Nonnull
    public String __typename() {
      return this.__typename;
    }

    public GetNewNotificationsQuery.New.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same writer as __typename, so in the output
          // they sit at the same level of this object, not under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "New{"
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
      if (o instanceof GetNewNotificationsQuery.New) {
        GetNewNotificationsQuery.New that = (GetNewNotificationsQuery.New) o;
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

    public static final class Mapper implements ResponseFieldMapper<GetNewNotificationsQuery.New> {
      final GetNewNotificationsQuery.New.Fragments.Mapper fragmentsFieldMapper = new GetNewNotificationsQuery.New.Fragments.Mapper();

      @Override
      public GetNewNotificationsQuery.New map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The fragments are read from the same reader as __typename, not through readObject,
        // because the fragment's fields sit directly on the "new" object.
        final GetNewNotificationsQuery.New.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetNewNotificationsQuery.New(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread on the "new" selection. Here there is only
     * NotificationListFragment.
     */
    public static class Fragments {
      final NotificationListFragment notificationListFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@javax.annotation.Nonnull NotificationListFragment notificationListFragment) {
        this.notificationListFragment = Utils.checkNotNull(notificationListFragment, "notificationListFragment == null");
      }

      @javax.annotation.Nonnull
      public NotificationListFragment notificationListFragment() {
        return this.notificationListFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the enclosing object instead of
            // nesting them under a key.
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
        if (o instanceof GetNewNotificationsQuery.New.Fragments) {
          GetNewNotificationsQuery.New.Fragments that = (GetNewNotificationsQuery.New.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<GetNewNotificationsQuery.New.Fragments> {
        /**
         * The condition list is empty, so no type condition limits reading the fragment. The
         * result must still be non-null, because the Fragments constructor rejects null.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final NotificationListFragment.Mapper notificationListFragmentFieldMapper = new NotificationListFragment.Mapper();

        @Override
        public GetNewNotificationsQuery.New.Fragments map(ResponseReader reader) {
          // Hands the reader for the current object to NotificationListFragment.Mapper, which
          // reads totalCount, nodes and pageInfo.
          final NotificationListFragment notificationListFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<NotificationListFragment>() {
            @Override
            public NotificationListFragment read(ResponseReader reader) {
              return notificationListFragmentFieldMapper.map(reader);
            }
          });
          return new GetNewNotificationsQuery.New.Fragments(notificationListFragment);
        }
      }
    }
  }

  // A mutable, fluent builder for the query. It is not synchronized, and each call to build()
  // creates a new query from its current state.
  public static final class Builder {
    private Input<Integer> count = Input.absent();

    private Input<String> cursor = Input.absent();


    Builder() {
    }

    /**
     * Input.fromNullable(null) makes the input defined with a null value, so "count": null is
     * sent. To leave count out of the request, use countInput(Input.absent()).
     */
    public Builder count(@Nullable Integer count) {
      this.count = Input.fromNullable(count);
      return this;
    }

    /**
     * Like count(): a null cursor is sent as an explicit null, not left out.
     */
    public Builder cursor(@Nullable String cursor) {
        this.cursor = Input.fromNullable(cursor);
        return this;
    }

    /**
     * Use this form to set absent or defined state directly. Only the Input wrapper itself must be
     * non-null.
     */
    public Builder countInput(@Nonnull Input<Integer> count) {
      this.count = Utils.checkNotNull(count, "count == null");
      return this;
    }

    public Builder cursorInput(@Nonnull Input<String> cursor) {
        this.cursor = Utils.checkNotNull(cursor, "cursor == null");
        return this;
    }

    public GetNewNotificationsQuery build() {
      // The constructor checks both inputs for null again before building the Variables.
      return new GetNewNotificationsQuery(count,  cursor);
    }
  }
}
