/*
 * Turns one notification object from a GraphQL response into immutable Java values and back.
 * NotificationFragment holds the notification's own scalars and a nullable Content; Content holds
 * a nullable ContentImage plus two polymorphic members, Data and StyleData, and each is resolved
 * to one concrete As... class by its __typename. Every type's static Mapper reads a ResponseReader
 * in the index order of that type's $responseFields array and passes the values to a constructor
 * that rejects missing required values. marshaller() walks the same array to write the value back
 * through a ResponseWriter. toString and hashCode are built on first use and cached in volatile
 * fields.
 */
package com.linecorp.abc.vvid_server.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.linecorp.abc.vvid_server.type.CollectionTheme;
import com.linecorp.abc.vvid_server.type.CustomType;
import com.linecorp.abc.vvid_server.type.ImageShape;
import com.linecorp.abc.vvid_server.type.NotificationStyle;

import java.util.Arrays;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable top-level value for one notification. Its fields are filled either by the constructor
 * directly or by Mapper.map, and marshaller, equals, hashCode and toString all read the same nine
 * fields.
 */
public class NotificationFragment implements GraphqlFragment {
  /**
   * Query text for the whole selection tree, including the inline fragments on the data and
   * styleData unions. Each selection here corresponds to an entry in one of the $responseFields
   * arrays below and to a read in the matching Mapper, so a field added or removed here needs the
   * same change in the array, the fields, the constructor, the mapper and the marshaller.
   */
  public static final String FRAGMENT_DEFINITION = "fragment NotificationFragment on Notification {\n"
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
      + "}";

  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("createdTime", "createdTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isRead", "isRead", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("pushTaskId", "pushTaskId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("readTime", "readTime", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("sentTime", "sentTime", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("userId", "userId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("content", "content", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * GraphQL __typename of the notification object, kept so marshalling can write it back and so
   * equality distinguishes objects of different schema types.
   */
  final String __typename;

  /**
   * Read through the UUID custom type but stored as a String, so the adapter in use for that
   * custom type has to yield a String for the assignment in map() to succeed.
   */
  final String id;

  /**
   * Read through the DATETIME custom type and kept as a String; comparisons in equals are plain
   * string equality, not time equality.
   */
  final String createdTime;

  final boolean isRead;

  final String pushTaskId;

  /**
   * Nullable, unlike createdTime: the descriptor marks it optional and the constructor stores it
   * without a check.
   */
  final String readTime;

  final String sentTime;

  final String userId;

  /**
   * Nested content object; may be null because its descriptor is optional, and every use below
   * guards for that.
   */
  final Content content;

  /**
   * Lazily built result of toString; transient so it is left out of Java serialization, volatile
   * so a string built by one thread is visible to others.
   */
  private transient volatile String $toString;

  /**
   * Cached hash value; only meaningful once $hashCodeMemoized is true.
   */
  private transient volatile int $hashCode;

  /**
   * Set after $hashCode is stored, so a thread that sees true also sees the finished hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Accepts the six required values and three nullable ones; the required ones are checked in
   * declaration order, so with several nulls the error names the first of __typename, id,
   * createdTime, pushTaskId, userId.
   */
  public NotificationFragment(@NotNull String __typename, @NotNull String id,
      @NotNull String createdTime, boolean isRead, @NotNull String pushTaskId,
      @Nullable String readTime, @Nullable String sentTime, @NotNull String userId,
      @Nullable Content content) {
    // Utils.checkNotNull returns its argument when non-null, so the check and the assignment
    // happen in one step; a null stops construction with the given message.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.createdTime = Utils.checkNotNull(createdTime, "createdTime == null");
    // A primitive, so there is no null case to check here.
    this.isRead = isRead;
    this.pushTaskId = Utils.checkNotNull(pushTaskId, "pushTaskId == null");
    // readTime and sentTime are stored as given, null included, which equals and hashCode handle
    // explicitly.
    this.readTime = readTime;
    this.sentTime = sentTime;
    this.userId = Utils.checkNotNull(userId, "userId == null");
    // content is stored as the same reference passed in; nothing here copies it.
    this.content = content;
  }

  public @NotNull String __typename() {
    return this.__typename;
  }

  public @NotNull String id() {
    return this.id;
  }

  public @NotNull String createdTime() {
    return this.createdTime;
  }

  public boolean isRead() {
    return this.isRead;
  }

  public @NotNull String pushTaskId() {
    return this.pushTaskId;
  }

  public @Nullable String readTime() {
    return this.readTime;
  }

  public @Nullable String sentTime() {
    return this.sentTime;
  }

  public @NotNull String userId() {
    return this.userId;
  }

  public @Nullable Content content() {
    return this.content;
  }

  /**
   * Builds a fresh marshaller on each call; it reads this object's final fields at the time
   * marshal runs, so repeated calls write the same values.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Writes in the same index order map() reads, pairing each value with its descriptor so
        // the writer knows name and type.
        writer.writeString($responseFields[0], NotificationFragment.this.__typename);
        // The cast is needed because writeCustom takes a CustomTypeField, which forCustomType
        // created for indices 1, 2, 4, 5, 6 and 7.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], NotificationFragment.this.id);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], NotificationFragment.this.createdTime);
        writer.writeBoolean($responseFields[3], NotificationFragment.this.isRead);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], NotificationFragment.this.pushTaskId);
        // readTime and sentTime may be null here and are passed to the writer as null.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], NotificationFragment.this.readTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[6], NotificationFragment.this.sentTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[7], NotificationFragment.this.userId);
        // A null content is written as a null object; otherwise Content's own marshaller writes
        // the nested fields.
        writer.writeObject($responseFields[8], NotificationFragment.this.content != null ? NotificationFragment.this.content.marshaller() : null);
      }
    };
  }

  /**
   * Renders every field, including content through Content.toString, which in turn renders its own
   * nested objects.
   */
  @Override
  public String toString() {
    // If two threads arrive together both may build the string; the results are equal, so
    // whichever write lands last is harmless.
    if ($toString == null) {
      $toString = "NotificationFragment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "createdTime=" + createdTime + ", "
        + "isRead=" + isRead + ", "
        + "pushTaskId=" + pushTaskId + ", "
        + "readTime=" + readTime + ", "
        + "sentTime=" + sentTime + ", "
        + "userId=" + userId + ", "
        + "content=" + content
      + "}";
    }
    return $toString;
  }

  /**
   * Field-by-field equality over all nine fields; nested Content is compared with its own equals.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut that also skips the field comparisons for self-comparison.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to false.
    if (o instanceof NotificationFragment) {
      NotificationFragment that = (NotificationFragment) o;
      // Required fields are compared directly because the constructor guarantees they are
      // non-null; the three nullable ones are equal only when both are null or both hold equal
      // values.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.createdTime.equals(that.createdTime)
       && this.isRead == that.isRead
       && this.pushTaskId.equals(that.pushTaskId)
       && ((this.readTime == null) ? (that.readTime == null) : this.readTime.equals(that.readTime))
       && ((this.sentTime == null) ? (that.sentTime == null) : this.sentTime.equals(that.sentTime))
       && this.userId.equals(that.userId)
       && ((this.content == null) ? (that.content == null) : this.content.equals(that.content));
    }
    return false;
  }

  /**
   * Combines field hashes in the same order equals compares them, so equal objects get equal
   * hashes. Each step multiplies by 1000003 and XORs the next hash; for one field with hash 65 the
   * result is 1 × 1000003 = 1000003, then 1000003 ^ 65 = 999938.
   */
  @Override
  public int hashCode() {
    // Computed at most once per thread race; later calls return the cached value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= createdTime.hashCode();
      h *= 1000003;
      // Boolean.hashCode is 1231 for true and 1237 for false, so isRead contributes a non-zero
      // value either way.
      h ^= Boolean.valueOf(isRead).hashCode();
      h *= 1000003;
      h ^= pushTaskId.hashCode();
      h *= 1000003;
      // A null readTime contributes 0, which keeps the step defined without calling a method on
      // null.
      h ^= (readTime == null) ? 0 : readTime.hashCode();
      h *= 1000003;
      h ^= (sentTime == null) ? 0 : sentTime.hashCode();
      h *= 1000003;
      h ^= userId.hashCode();
      h *= 1000003;
      h ^= (content == null) ? 0 : content.hashCode();
      // The hash is stored before the flag so that the flag never reads true while $hashCode still
      // holds its default 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Reads a NotificationFragment from a response; one instance holds a Content.Mapper that is
   * reused for every call instead of being created per read.
   */
  public static final class Mapper implements ResponseFieldMapper<NotificationFragment> {
    /**
     * Created once with this Mapper and shared across all map() calls it serves.
     */
    final Content.Mapper contentFieldMapper = new Content.Mapper();

    /**
     * Reads all nine fields in $responseFields order and hands them to the constructor, which
     * enforces the required ones.
     */
    @Override
    public NotificationFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // The result of readCustomType is assigned to a String, so a differently typed custom value
      // would fail at this assignment.
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String createdTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
      // isRead is kept as a primitive, so the response must carry a value for it.
      final boolean isRead = reader.readBoolean($responseFields[3]);
      final String pushTaskId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
      final String readTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
      final String sentTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[6]);
      final String userId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
      // For a present content object the reader calls back into contentFieldMapper with a reader
      // positioned on that object; the result becomes the nullable content.
      final Content content = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<Content>() {
        @Override
        public Content read(ResponseReader reader) {
          return contentFieldMapper.map(reader);
        }
      });
      // Any required value that came back null makes this constructor fail rather than produce a
      // partial object.
      return new NotificationFragment(__typename, id, createdTime, isRead, pushTaskId, readTime, sentTime, userId, content);
    }
  }

  /**
   * Immutable value for the content block: text fields, a style, and three nullable nested
   * objects, one plain (ContentImage) and two polymorphic (Data, StyleData).
   */
  public static class Content {
    /**
     * Ten descriptors addressed by index 0 to 9 in both map and marshal; contentImage, data and
     * styleData are the only optional ones.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("contentImage", "contentImage", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("data", "data", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("dataType", "dataType", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("link", "link", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("style", "style", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("styleData", "styleData", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("titleImageUrl", "titleImageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final ContentImage contentImage;

    /**
     * Holds whichever As...NotificationData class Data.Mapper picked for the response's
     * __typename, or null.
     */
    final Data data;

    final String dataType;

    final String link;

    final String message;

    /**
     * Stored as the NotificationStyle enum, but read and written as its raw string value.
     */
    final NotificationStyle style;

    /**
     * Holds the concrete StyleData variant chosen by StyleData.Mapper, or null.
     */
    final StyleData styleData;

    final String title;

    final String titleImageUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Seven values are required and checked; contentImage, data and styleData are stored unchecked
     * and may be null.
     */
    public Content(@NotNull String __typename, @Nullable ContentImage contentImage,
        @Nullable Data data, @NotNull String dataType, @NotNull String link,
        @NotNull String message, @NotNull NotificationStyle style, @Nullable StyleData styleData,
        @NotNull String title, @NotNull String titleImageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.contentImage = contentImage;
      this.data = data;
      this.dataType = Utils.checkNotNull(dataType, "dataType == null");
      this.link = Utils.checkNotNull(link, "link == null");
      this.message = Utils.checkNotNull(message, "message == null");
      // A null style, including one the Mapper produces when the response has no style string,
      // stops construction here.
      this.style = Utils.checkNotNull(style, "style == null");
      this.styleData = styleData;
      this.title = Utils.checkNotNull(title, "title == null");
      this.titleImageUrl = Utils.checkNotNull(titleImageUrl, "titleImageUrl == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable ContentImage contentImage() {
      return this.contentImage;
    }

    public @Nullable Data data() {
      return this.data;
    }

    public @NotNull String dataType() {
      return this.dataType;
    }

    public @NotNull String link() {
      return this.link;
    }

    public @NotNull String message() {
      return this.message;
    }

    public @NotNull NotificationStyle style() {
      return this.style;
    }

    public @Nullable StyleData styleData() {
      return this.styleData;
    }

    public @NotNull String title() {
      return this.title;
    }

    public @NotNull String titleImageUrl() {
      return this.titleImageUrl;
    }

    /**
     * Writes the ten fields back in index order; nested objects delegate to their own marshallers.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Content.this.__typename);
          // The same null guard is applied to contentImage, data and styleData, so a missing
          // nested object is written as null.
          writer.writeObject($responseFields[1], Content.this.contentImage != null ? Content.this.contentImage.marshaller() : null);
          writer.writeObject($responseFields[2], Content.this.data != null ? Content.this.data.marshaller() : null);
          writer.writeString($responseFields[3], Content.this.dataType);
          writer.writeString($responseFields[4], Content.this.link);
          writer.writeString($responseFields[5], Content.this.message);
          // Converts the enum back to the string used on the wire; style is non-null after
          // construction, so no guard is needed.
          writer.writeString($responseFields[6], Content.this.style.rawValue());
          writer.writeObject($responseFields[7], Content.this.styleData != null ? Content.this.styleData.marshaller() : null);
          writer.writeString($responseFields[8], Content.this.title);
          writer.writeString($responseFields[9], Content.this.titleImageUrl);
        }
      };
    }

    /**
     * Lazily builds a string of all ten fields; nested values appear through their own toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Content{"
          + "__typename=" + __typename + ", "
          + "contentImage=" + contentImage + ", "
          + "data=" + data + ", "
          + "dataType=" + dataType + ", "
          + "link=" + link + ", "
          + "message=" + message + ", "
          + "style=" + style + ", "
          + "styleData=" + styleData + ", "
          + "title=" + title + ", "
          + "titleImageUrl=" + titleImageUrl
        + "}";
      }
      return $toString;
    }

    /**
     * Compares all ten fields; the three nullable nested objects need the null-safe form, the rest
     * are non-null by construction.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Content) {
        Content that = (Content) o;
        return this.__typename.equals(that.__typename)
         && ((this.contentImage == null) ? (that.contentImage == null) : this.contentImage.equals(that.contentImage))
         && ((this.data == null) ? (that.data == null) : this.data.equals(that.data))
         && this.dataType.equals(that.dataType)
         && this.link.equals(that.link)
         && this.message.equals(that.message)
         && this.style.equals(that.style)
         && ((this.styleData == null) ? (that.styleData == null) : this.styleData.equals(that.styleData))
         && this.title.equals(that.title)
         && this.titleImageUrl.equals(that.titleImageUrl);
      }
      return false;
    }

    /**
     * Same multiply-by-1000003-then-XOR scheme as NotificationFragment.hashCode, over ten fields
     * in equals order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // A missing contentImage contributes 0 at its position, so two objects differing only by
        // null versus present image usually hash differently.
        h ^= (contentImage == null) ? 0 : contentImage.hashCode();
        h *= 1000003;
        h ^= (data == null) ? 0 : data.hashCode();
        h *= 1000003;
        h ^= dataType.hashCode();
        h *= 1000003;
        h ^= link.hashCode();
        h *= 1000003;
        h ^= message.hashCode();
        h *= 1000003;
        h ^= style.hashCode();
        h *= 1000003;
        h ^= (styleData == null) ? 0 : styleData.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= titleImageUrl.hashCode();
        // Storing the hash before the flag keeps a racing reader from returning the default 0.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads Content; keeps one mapper per nested object and reuses them on every call.
     */
    public static final class Mapper implements ResponseFieldMapper<Content> {
      final ContentImage.Mapper contentImageFieldMapper = new ContentImage.Mapper();

      final Data.Mapper dataFieldMapper = new Data.Mapper();

      /**
       * The StyleData mapper itself dispatches to a variant by __typename.
       */
      final StyleData.Mapper styleDataFieldMapper = new StyleData.Mapper();

      @Override
      public Content map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The callback runs only for a present contentImage; otherwise contentImage stays null.
        final ContentImage contentImage = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<ContentImage>() {
          @Override
          public ContentImage read(ResponseReader reader) {
            return contentImageFieldMapper.map(reader);
          }
        });
        // Data.Mapper decides which Data variant is built.
        final Data data = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Data>() {
          @Override
          public Data read(ResponseReader reader) {
            return dataFieldMapper.map(reader);
          }
        });
        final String dataType = reader.readString($responseFields[3]);
        final String link = reader.readString($responseFields[4]);
        final String message = reader.readString($responseFields[5]);
        // The style arrives as a plain string and is converted to NotificationStyle on the next
        // line.
        final String styleValue = reader.readString($responseFields[6]);
        // A null string stays null instead of being passed to safeValueOf; the constructor then
        // rejects it because style is required.
        final NotificationStyle style = styleValue != null ? NotificationStyle.safeValueOf(styleValue) : null;
        // StyleData.Mapper decides which StyleData variant is built.
        final StyleData styleData = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<StyleData>() {
          @Override
          public StyleData read(ResponseReader reader) {
            return styleDataFieldMapper.map(reader);
          }
        });
        final String title = reader.readString($responseFields[8]);
        final String titleImageUrl = reader.readString($responseFields[9]);
        // Constructor validation is the only place required fields are enforced on the read path.
        return new Content(__typename, contentImage, data, dataType, link, message, style, styleData, title, titleImageUrl);
      }
    }
  }

  /**
   * Immutable image description; shape and theme are enums carried as strings on the wire.
   */
  public static class ContentImage {
    /**
     * Five descriptors; mainColor and theme are optional, the others required.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("mainColor", "mainColor", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("shape", "shape", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("theme", "theme", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("url", "url", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String mainColor;

    /**
     * Required enum, checked non-null in the constructor.
     */
    final ImageShape shape;

    /**
     * Optional enum; null is stored as-is.
     */
    final CollectionTheme theme;

    final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename, shape and url are required; mainColor and theme may be null.
     */
    public ContentImage(@NotNull String __typename, @Nullable String mainColor,
        @NotNull ImageShape shape, @Nullable CollectionTheme theme, @NotNull String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.mainColor = mainColor;
      this.shape = Utils.checkNotNull(shape, "shape == null");
      this.theme = theme;
      this.url = Utils.checkNotNull(url, "url == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String mainColor() {
      return this.mainColor;
    }

    public @NotNull ImageShape shape() {
      return this.shape;
    }

    public @Nullable CollectionTheme theme() {
      return this.theme;
    }

    public @NotNull String url() {
      return this.url;
    }

    /**
     * Writes the five fields back in index order, turning the enums into their raw strings.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], ContentImage.this.__typename);
          writer.writeString($responseFields[1], ContentImage.this.mainColor);
          // shape is non-null after construction, so rawValue is called directly.
          writer.writeString($responseFields[2], ContentImage.this.shape.rawValue());
          // theme may be null, so it is written as null rather than calling rawValue on it.
          writer.writeString($responseFields[3], ContentImage.this.theme != null ? ContentImage.this.theme.rawValue() : null);
          writer.writeString($responseFields[4], ContentImage.this.url);
        }
      };
    }

    /**
     * Lazily renders the five fields; enums appear through their toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ContentImage{"
          + "__typename=" + __typename + ", "
          + "mainColor=" + mainColor + ", "
          + "shape=" + shape + ", "
          + "theme=" + theme + ", "
          + "url=" + url
        + "}";
      }
      return $toString;
    }

    /**
     * Null-safe comparison for mainColor and theme; direct comparison for the three required
     * fields.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ContentImage) {
        ContentImage that = (ContentImage) o;
        return this.__typename.equals(that.__typename)
         && ((this.mainColor == null) ? (that.mainColor == null) : this.mainColor.equals(that.mainColor))
         && this.shape.equals(that.shape)
         && ((this.theme == null) ? (that.theme == null) : this.theme.equals(that.theme))
         && this.url.equals(that.url);
      }
      return false;
    }

    /**
     * Five-step multiply-and-XOR hash in equals order; null mainColor or theme contribute 0.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (mainColor == null) ? 0 : mainColor.hashCode();
        h *= 1000003;
        h ^= shape.hashCode();
        h *= 1000003;
        h ^= (theme == null) ? 0 : theme.hashCode();
        h *= 1000003;
        h ^= url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads a ContentImage without nested mappers since it has no nested objects.
     */
    public static final class Mapper implements ResponseFieldMapper<ContentImage> {
      @Override
      public ContentImage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String mainColor = reader.readString($responseFields[1]);
        final String shapeValue = reader.readString($responseFields[2]);
        // A missing shape string stays null and is rejected by the constructor because shape is
        // required.
        final ImageShape shape = shapeValue != null ? ImageShape.safeValueOf(shapeValue) : null;
        final String themeValue = reader.readString($responseFields[3]);
        // A missing theme stays null, which the constructor accepts since theme is optional.
        final CollectionTheme theme = themeValue != null ? CollectionTheme.safeValueOf(themeValue) : null;
        final String url = reader.readString($responseFields[4]);
        return new ContentImage(__typename, mainColor, shape, theme, url);
      }
    }
  }

  /**
   * Common view of the styleData union: every variant exposes its __typename and a marshaller, so
   * Content can write any variant without knowing which one it holds.
   */
  public interface StyleData {
    @NotNull String __typename();

    ResponseFieldMarshaller marshaller();

    /**
     * Picks the StyleData variant for the current object by trying each known type condition in
     * turn and falling back to a variant that keeps only __typename.
     */
    final class Mapper implements ResponseFieldMapper<StyleData> {
      /**
       * One fragment descriptor per known variant, each keyed on __typename with a type condition
       * naming a single schema type; the index order here is the order map tries them.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"CardContentFilledNotificationStyleData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"CardContentUnfilledNotificationStyleData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"ContentNotificationStyleData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"SimpleNotificationStyleData"})))
      };

      /**
       * One mapper per variant, created once with this Mapper and reused on every call.
       */
      final AsCardContentFilledNotificationStyleData.Mapper asCardContentFilledNotificationStyleDataFieldMapper = new AsCardContentFilledNotificationStyleData.Mapper();

      final AsCardContentUnfilledNotificationStyleData.Mapper asCardContentUnfilledNotificationStyleDataFieldMapper = new AsCardContentUnfilledNotificationStyleData.Mapper();

      final AsContentNotificationStyleData.Mapper asContentNotificationStyleDataFieldMapper = new AsContentNotificationStyleData.Mapper();

      final AsSimpleNotificationStyleData.Mapper asSimpleNotificationStyleDataFieldMapper = new AsSimpleNotificationStyleData.Mapper();

      /**
       * Used only when none of the four type conditions matched.
       */
      final AsNotificationStyleDataUnion.Mapper asNotificationStyleDataUnionFieldMapper = new AsNotificationStyleDataUnion.Mapper();

      /**
       * Tries the four type conditions in order and returns the first variant that reads as
       * non-null. For example, with __typename "ContentNotificationStyleData" the first two reads
       * return null, the third returns an AsContentNotificationStyleData and the fourth is never
       * tried.
       */
      @Override
      public StyleData map(ResponseReader reader) {
        // readFragment yields a value only when the object's __typename satisfies this
        // descriptor's type condition; otherwise the callback is not used and the result is null.
        AsCardContentFilledNotificationStyleData asCardContentFilledNotificationStyleData = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsCardContentFilledNotificationStyleData>() {
          @Override
          public AsCardContentFilledNotificationStyleData read(ResponseReader reader) {
            return asCardContentFilledNotificationStyleDataFieldMapper.map(reader);
          }
        });
        // Returning early keeps later conditions from being read once a variant has matched.
        if (asCardContentFilledNotificationStyleData != null) {
          return asCardContentFilledNotificationStyleData;
        }
        AsCardContentUnfilledNotificationStyleData asCardContentUnfilledNotificationStyleData = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<AsCardContentUnfilledNotificationStyleData>() {
          @Override
          public AsCardContentUnfilledNotificationStyleData read(ResponseReader reader) {
            return asCardContentUnfilledNotificationStyleDataFieldMapper.map(reader);
          }
        });
        if (asCardContentUnfilledNotificationStyleData != null) {
          return asCardContentUnfilledNotificationStyleData;
        }
        AsContentNotificationStyleData asContentNotificationStyleData = reader.readFragment($responseFields[2], new ResponseReader.ObjectReader<AsContentNotificationStyleData>() {
          @Override
          public AsContentNotificationStyleData read(ResponseReader reader) {
            return asContentNotificationStyleDataFieldMapper.map(reader);
          }
        });
        if (asContentNotificationStyleData != null) {
          return asContentNotificationStyleData;
        }
        AsSimpleNotificationStyleData asSimpleNotificationStyleData = reader.readFragment($responseFields[3], new ResponseReader.ObjectReader<AsSimpleNotificationStyleData>() {
          @Override
          public AsSimpleNotificationStyleData read(ResponseReader reader) {
            return asSimpleNotificationStyleDataFieldMapper.map(reader);
          }
        });
        if (asSimpleNotificationStyleData != null) {
          return asSimpleNotificationStyleData;
        }
        // For a __typename outside the four listed, the result holds just that type name, so it
        // can still be marshalled back.
        return asNotificationStyleDataUnionFieldMapper.map(reader);
      }
    }
  }

  /**
   * Variant for CardContentFilledNotificationStyleData objects: a card code, a number read through
   * the LONG custom type, and a style.
   */
  public static class AsCardContentFilledNotificationStyleData implements StyleData {
    /**
     * Four descriptors, all required; index 2 is the only custom-typed one.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("cardCode", "cardCode", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectibleCardNumber", "collectibleCardNumber", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("style", "style", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String cardCode;

    /**
     * Boxed Long because the value arrives from readCustomType; the constructor still rejects
     * null.
     */
    final Long collectibleCardNumber;

    final NotificationStyle style;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Every value is required; a null at any of the four parameters stops construction with a
     * message naming it.
     */
    public AsCardContentFilledNotificationStyleData(@NotNull String __typename,
        @NotNull String cardCode, @NotNull Long collectibleCardNumber,
        @NotNull NotificationStyle style) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cardCode = Utils.checkNotNull(cardCode, "cardCode == null");
      this.collectibleCardNumber = Utils.checkNotNull(collectibleCardNumber, "collectibleCardNumber == null");
      this.style = Utils.checkNotNull(style, "style == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String cardCode() {
      return this.cardCode;
    }

    public @NotNull Long collectibleCardNumber() {
      return this.collectibleCardNumber;
    }

    public @NotNull NotificationStyle style() {
      return this.style;
    }

    /**
     * Writes the four fields in index order; the custom-typed number needs the CustomTypeField
     * cast.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsCardContentFilledNotificationStyleData.this.__typename);
          writer.writeString($responseFields[1], AsCardContentFilledNotificationStyleData.this.cardCode);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AsCardContentFilledNotificationStyleData.this.collectibleCardNumber);
          // style is guaranteed non-null by the constructor, so rawValue is safe to call without a
          // guard.
          writer.writeString($responseFields[3], AsCardContentFilledNotificationStyleData.this.style.rawValue());
        }
      };
    }

    /**
     * Lazily renders the four fields once and reuses the string.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsCardContentFilledNotificationStyleData{"
          + "__typename=" + __typename + ", "
          + "cardCode=" + cardCode + ", "
          + "collectibleCardNumber=" + collectibleCardNumber + ", "
          + "style=" + style
        + "}";
      }
      return $toString;
    }

    /**
     * All four fields are non-null by construction, so each is compared directly.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsCardContentFilledNotificationStyleData) {
        AsCardContentFilledNotificationStyleData that = (AsCardContentFilledNotificationStyleData) o;
        return this.__typename.equals(that.__typename)
         && this.cardCode.equals(that.cardCode)
         && this.collectibleCardNumber.equals(that.collectibleCardNumber)
         && this.style.equals(that.style);
      }
      return false;
    }

    /**
     * Four-step multiply-and-XOR hash in equals order, with no null cases.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= cardCode.hashCode();
        h *= 1000003;
        h ^= collectibleCardNumber.hashCode();
        h *= 1000003;
        h ^= style.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant once StyleData.Mapper has matched its type condition.
     */
    public static final class Mapper implements ResponseFieldMapper<AsCardContentFilledNotificationStyleData> {
      @Override
      public AsCardContentFilledNotificationStyleData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String cardCode = reader.readString($responseFields[1]);
        // The custom value is assigned to a Long, so the adapter used for the LONG custom type has
        // to yield one.
        final Long collectibleCardNumber = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String styleValue = reader.readString($responseFields[3]);
        // A missing style string becomes null and is then rejected by the constructor.
        final NotificationStyle style = styleValue != null ? NotificationStyle.safeValueOf(styleValue) : null;
        return new AsCardContentFilledNotificationStyleData(__typename, cardCode, collectibleCardNumber, style);
      }
    }
  }

  /**
   * Variant for CardContentUnfilledNotificationStyleData objects: a card code, a count read
   * through the LONG custom type, and a style.
   */
  public static class AsCardContentUnfilledNotificationStyleData implements StyleData {
    /**
     * Four required descriptors in the order map and marshal use.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("cardCode", "cardCode", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("count", "count", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("style", "style", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String cardCode;

    /**
     * Boxed Long coming from readCustomType; null is rejected at construction.
     */
    final Long count;

    final NotificationStyle style;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All four values are required and checked in parameter order.
     */
    public AsCardContentUnfilledNotificationStyleData(@NotNull String __typename,
        @NotNull String cardCode, @NotNull Long count, @NotNull NotificationStyle style) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cardCode = Utils.checkNotNull(cardCode, "cardCode == null");
      this.count = Utils.checkNotNull(count, "count == null");
      this.style = Utils.checkNotNull(style, "style == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String cardCode() {
      return this.cardCode;
    }

    public @NotNull Long count() {
      return this.count;
    }

    public @NotNull NotificationStyle style() {
      return this.style;
    }

    /**
     * Writes the four fields back in index order, the count through writeCustom.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsCardContentUnfilledNotificationStyleData.this.__typename);
          writer.writeString($responseFields[1], AsCardContentUnfilledNotificationStyleData.this.cardCode);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AsCardContentUnfilledNotificationStyleData.this.count);
          writer.writeString($responseFields[3], AsCardContentUnfilledNotificationStyleData.this.style.rawValue());
        }
      };
    }

    /**
     * Lazily renders the four fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsCardContentUnfilledNotificationStyleData{"
          + "__typename=" + __typename + ", "
          + "cardCode=" + cardCode + ", "
          + "count=" + count + ", "
          + "style=" + style
        + "}";
      }
      return $toString;
    }

    /**
     * Direct comparison of the four non-null fields.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsCardContentUnfilledNotificationStyleData) {
        AsCardContentUnfilledNotificationStyleData that = (AsCardContentUnfilledNotificationStyleData) o;
        return this.__typename.equals(that.__typename)
         && this.cardCode.equals(that.cardCode)
         && this.count.equals(that.count)
         && this.style.equals(that.style);
      }
      return false;
    }

    /**
     * Hashes the four fields with the same multiply-and-XOR steps, in equals order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= cardCode.hashCode();
        h *= 1000003;
        h ^= count.hashCode();
        h *= 1000003;
        h ^= style.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsCardContentUnfilledNotificationStyleData> {
      @Override
      public AsCardContentUnfilledNotificationStyleData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String cardCode = reader.readString($responseFields[1]);
        final Long count = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String styleValue = reader.readString($responseFields[3]);
        // A null style string becomes null and then fails the constructor's required check.
        final NotificationStyle style = styleValue != null ? NotificationStyle.safeValueOf(styleValue) : null;
        return new AsCardContentUnfilledNotificationStyleData(__typename, cardCode, count, style);
      }
    }
  }

  /**
   * Variant for ContentNotificationStyleData objects, which carry only a style besides __typename.
   */
  public static class AsContentNotificationStyleData implements StyleData {
    /**
     * Two required descriptors: __typename and style.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("style", "style", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final NotificationStyle style;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are required; the style must already be an enum constant.
     */
    public AsContentNotificationStyleData(@NotNull String __typename,
        @NotNull NotificationStyle style) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.style = Utils.checkNotNull(style, "style == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull NotificationStyle style() {
      return this.style;
    }

    /**
     * Writes the type name and the style's raw string.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsContentNotificationStyleData.this.__typename);
          writer.writeString($responseFields[1], AsContentNotificationStyleData.this.style.rawValue());
        }
      };
    }

    /**
     * Lazily renders the two fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsContentNotificationStyleData{"
          + "__typename=" + __typename + ", "
          + "style=" + style
        + "}";
      }
      return $toString;
    }

    /**
     * Compares type name and style; style as an enum compares by identity.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsContentNotificationStyleData) {
        AsContentNotificationStyleData that = (AsContentNotificationStyleData) o;
        return this.__typename.equals(that.__typename)
         && this.style.equals(that.style);
      }
      return false;
    }

    /**
     * Two-step hash: h starts at 1, is multiplied by 1000003 and XORed with each field's hash in
     * turn.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= style.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsContentNotificationStyleData> {
      @Override
      public AsContentNotificationStyleData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String styleValue = reader.readString($responseFields[1]);
        // A missing style string becomes null, which the constructor then rejects.
        final NotificationStyle style = styleValue != null ? NotificationStyle.safeValueOf(styleValue) : null;
        return new AsContentNotificationStyleData(__typename, style);
      }
    }
  }

  /**
   * Variant for SimpleNotificationStyleData objects; same shape as the content-style variant but a
   * separate type, so instances of the two are never equal.
   */
  public static class AsSimpleNotificationStyleData implements StyleData {
    /**
     * Two required descriptors: __typename and style.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("style", "style", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final NotificationStyle style;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are required; null for either stops construction.
     */
    public AsSimpleNotificationStyleData(@NotNull String __typename,
        @NotNull NotificationStyle style) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.style = Utils.checkNotNull(style, "style == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull NotificationStyle style() {
      return this.style;
    }

    /**
     * Writes the type name and the style's raw string in index order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsSimpleNotificationStyleData.this.__typename);
          writer.writeString($responseFields[1], AsSimpleNotificationStyleData.this.style.rawValue());
        }
      };
    }

    /**
     * Lazily renders the two fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsSimpleNotificationStyleData{"
          + "__typename=" + __typename + ", "
          + "style=" + style
        + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // instanceof on this exact class means a content-style variant with the same fields still
      // compares unequal.
      if (o instanceof AsSimpleNotificationStyleData) {
        AsSimpleNotificationStyleData that = (AsSimpleNotificationStyleData) o;
        return this.__typename.equals(that.__typename)
         && this.style.equals(that.style);
      }
      return false;
    }

    /**
     * Two-step multiply-and-XOR hash over type name and style.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= style.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsSimpleNotificationStyleData> {
      @Override
      public AsSimpleNotificationStyleData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String styleValue = reader.readString($responseFields[1]);
        // A missing style string becomes null and is then rejected by the constructor.
        final NotificationStyle style = styleValue != null ? NotificationStyle.safeValueOf(styleValue) : null;
        return new AsSimpleNotificationStyleData(__typename, style);
      }
    }
  }

  /**
   * Fallback StyleData variant holding only the __typename, built when none of the four known type
   * conditions matched.
   */
  public static class AsNotificationStyleDataUnion implements StyleData {
    /**
     * A single required descriptor; no other field of the object is read for this variant.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the type name is kept, and it must be non-null.
     */
    public AsNotificationStyleDataUnion(@NotNull String __typename) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * Writes back only the type name, since that is all this variant holds.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsNotificationStyleDataUnion.this.__typename);
        }
      };
    }

    /**
     * Lazily renders the type name once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsNotificationStyleDataUnion{"
          + "__typename=" + __typename
        + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Two fallback values are equal exactly when their type names are equal.
      if (o instanceof AsNotificationStyleDataUnion) {
        AsNotificationStyleDataUnion that = (AsNotificationStyleDataUnion) o;
        return this.__typename.equals(that.__typename);
      }
      return false;
    }

    /**
     * One-step hash: with a type name whose hash is 65, h = 1 × 1000003 = 1000003, then 1000003 ^
     * 65 = 999938.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Called by StyleData.Mapper as the last resort; reads only __typename.
     */
    public static final class Mapper implements ResponseFieldMapper<AsNotificationStyleDataUnion> {
      @Override
      public AsNotificationStyleDataUnion map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        return new AsNotificationStyleDataUnion(__typename);
      }
    }
  }

  /**
   * Common view of the data union: every variant exposes its __typename and a marshaller, so
   * Content can write any of them without knowing the concrete class.
   */
  public interface Data {
    @NotNull String __typename();

    ResponseFieldMarshaller marshaller();

    /**
     * Picks the Data variant by trying seven type conditions in order and falling back to a
     * variant that keeps only __typename.
     */
    final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One fragment descriptor per known data type, each keyed on __typename with a single-type
       * condition; index order is the order map tries them.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"CollectionLastDayNotificationData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"CollectionLastHoursNotificationData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"NewBrandNotificationData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"NewCollectionNotificationData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"OperationalNotificationData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"TradeExpiredNotificationData"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"TradeSoldNotificationData"})))
      };

      /**
       * Seven variant mappers plus the fallback, all created once with this Mapper and reused on
       * every call.
       */
      final AsCollectionLastDayNotificationData.Mapper asCollectionLastDayNotificationDataFieldMapper = new AsCollectionLastDayNotificationData.Mapper();

      final AsCollectionLastHoursNotificationData.Mapper asCollectionLastHoursNotificationDataFieldMapper = new AsCollectionLastHoursNotificationData.Mapper();

      final AsNewBrandNotificationData.Mapper asNewBrandNotificationDataFieldMapper = new AsNewBrandNotificationData.Mapper();

      final AsNewCollectionNotificationData.Mapper asNewCollectionNotificationDataFieldMapper = new AsNewCollectionNotificationData.Mapper();

      final AsOperationalNotificationData.Mapper asOperationalNotificationDataFieldMapper = new AsOperationalNotificationData.Mapper();

      final AsTradeExpiredNotificationData.Mapper asTradeExpiredNotificationDataFieldMapper = new AsTradeExpiredNotificationData.Mapper();

      final AsTradeSoldNotificationData.Mapper asTradeSoldNotificationDataFieldMapper = new AsTradeSoldNotificationData.Mapper();

      /**
       * Used only when none of the seven type conditions matched.
       */
      final AsNotificationDataUnion.Mapper asNotificationDataUnionFieldMapper = new AsNotificationDataUnion.Mapper();

      /**
       * Returns the first variant whose type condition matches. With __typename
       * "TradeSoldNotificationData", reads 0 through 5 return null and read 6 returns an
       * AsTradeSoldNotificationData; with an unlisted type name all seven return null and the
       * fallback is used.
       */
      @Override
      public Data map(ResponseReader reader) {
        // readFragment produces a value only when the object's __typename satisfies this
        // descriptor's condition, so at most one of these reads yields non-null for a given
        // object.
        AsCollectionLastDayNotificationData asCollectionLastDayNotificationData = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsCollectionLastDayNotificationData>() {
          @Override
          public AsCollectionLastDayNotificationData read(ResponseReader reader) {
            return asCollectionLastDayNotificationDataFieldMapper.map(reader);
          }
        });
        // Returning early skips the remaining conditions once a variant has matched.
        if (asCollectionLastDayNotificationData != null) {
          return asCollectionLastDayNotificationData;
        }
        AsCollectionLastHoursNotificationData asCollectionLastHoursNotificationData = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<AsCollectionLastHoursNotificationData>() {
          @Override
          public AsCollectionLastHoursNotificationData read(ResponseReader reader) {
            return asCollectionLastHoursNotificationDataFieldMapper.map(reader);
          }
        });
        if (asCollectionLastHoursNotificationData != null) {
          return asCollectionLastHoursNotificationData;
        }
        AsNewBrandNotificationData asNewBrandNotificationData = reader.readFragment($responseFields[2], new ResponseReader.ObjectReader<AsNewBrandNotificationData>() {
          @Override
          public AsNewBrandNotificationData read(ResponseReader reader) {
            return asNewBrandNotificationDataFieldMapper.map(reader);
          }
        });
        if (asNewBrandNotificationData != null) {
          return asNewBrandNotificationData;
        }
        AsNewCollectionNotificationData asNewCollectionNotificationData = reader.readFragment($responseFields[3], new ResponseReader.ObjectReader<AsNewCollectionNotificationData>() {
          @Override
          public AsNewCollectionNotificationData read(ResponseReader reader) {
            return asNewCollectionNotificationDataFieldMapper.map(reader);
          }
        });
        if (asNewCollectionNotificationData != null) {
          return asNewCollectionNotificationData;
        }
        AsOperationalNotificationData asOperationalNotificationData = reader.readFragment($responseFields[4], new ResponseReader.ObjectReader<AsOperationalNotificationData>() {
          @Override
          public AsOperationalNotificationData read(ResponseReader reader) {
            return asOperationalNotificationDataFieldMapper.map(reader);
          }
        });
        if (asOperationalNotificationData != null) {
          return asOperationalNotificationData;
        }
        AsTradeExpiredNotificationData asTradeExpiredNotificationData = reader.readFragment($responseFields[5], new ResponseReader.ObjectReader<AsTradeExpiredNotificationData>() {
          @Override
          public AsTradeExpiredNotificationData read(ResponseReader reader) {
            return asTradeExpiredNotificationDataFieldMapper.map(reader);
          }
        });
        if (asTradeExpiredNotificationData != null) {
          return asTradeExpiredNotificationData;
        }
        AsTradeSoldNotificationData asTradeSoldNotificationData = reader.readFragment($responseFields[6], new ResponseReader.ObjectReader<AsTradeSoldNotificationData>() {
          @Override
          public AsTradeSoldNotificationData read(ResponseReader reader) {
            return asTradeSoldNotificationDataFieldMapper.map(reader);
          }
        });
        if (asTradeSoldNotificationData != null) {
          return asTradeSoldNotificationData;
        }
        // Keeps an unlisted data type as its type name alone, so it can still be marshalled back.
        return asNotificationDataUnionFieldMapper.map(reader);
      }
    }
  }

  /**
   * Variant for CollectionLastDayNotificationData objects, carrying a brand id and a collection
   * id, both read through the UUID custom type.
   */
  public static class AsCollectionLastDayNotificationData implements Data {
    /**
     * Three required descriptors; indices 1 and 2 are custom-typed and need the CustomTypeField
     * cast.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("brandId", "brandId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectionId", "collectionId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String brandId;

    final String collectionId;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three values are required and checked in parameter order.
     */
    public AsCollectionLastDayNotificationData(@NotNull String __typename,
        @NotNull String brandId, @NotNull String collectionId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.brandId = Utils.checkNotNull(brandId, "brandId == null");
      this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String brandId() {
      return this.brandId;
    }

    public @NotNull String collectionId() {
      return this.collectionId;
    }

    /**
     * Writes the type name and the two ids in index order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsCollectionLastDayNotificationData.this.__typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], AsCollectionLastDayNotificationData.this.brandId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AsCollectionLastDayNotificationData.this.collectionId);
        }
      };
    }

    /**
     * Lazily renders the three fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsCollectionLastDayNotificationData{"
          + "__typename=" + __typename + ", "
          + "brandId=" + brandId + ", "
          + "collectionId=" + collectionId
        + "}";
      }
      return $toString;
    }

    /**
     * All fields are non-null by construction and are compared directly.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsCollectionLastDayNotificationData) {
        AsCollectionLastDayNotificationData that = (AsCollectionLastDayNotificationData) o;
        return this.__typename.equals(that.__typename)
         && this.brandId.equals(that.brandId)
         && this.collectionId.equals(that.collectionId);
      }
      return false;
    }

    /**
     * Three-step multiply-and-XOR hash over the fields in equals order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= brandId.hashCode();
        h *= 1000003;
        h ^= collectionId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after Data.Mapper matched its type condition.
     */
    public static final class Mapper implements ResponseFieldMapper<AsCollectionLastDayNotificationData> {
      @Override
      public AsCollectionLastDayNotificationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The UUID custom values are assigned to Strings, so the adapter in use for that custom
        // type has to yield Strings.
        final String brandId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String collectionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        return new AsCollectionLastDayNotificationData(__typename, brandId, collectionId);
      }
    }
  }

  /**
   * Variant for CollectionLastHoursNotificationData objects: like the last-day variant plus a
   * boolean flag.
   */
  public static class AsCollectionLastHoursNotificationData implements Data {
    /**
     * Four required descriptors; the flag at index 3 is a plain boolean field.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("brandId", "brandId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectionId", "collectionId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forBoolean("isForEmptyHands", "isForEmptyHands", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String brandId;

    final String collectionId;

    /**
     * Primitive flag, so it has no null case.
     */
    final boolean isForEmptyHands;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The three strings are required; the boolean needs no check.
     */
    public AsCollectionLastHoursNotificationData(@NotNull String __typename,
        @NotNull String brandId, @NotNull String collectionId, boolean isForEmptyHands) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.brandId = Utils.checkNotNull(brandId, "brandId == null");
      this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
      this.isForEmptyHands = isForEmptyHands;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String brandId() {
      return this.brandId;
    }

    public @NotNull String collectionId() {
      return this.collectionId;
    }

    public boolean isForEmptyHands() {
      return this.isForEmptyHands;
    }

    /**
     * Writes the four fields back in index order, the flag through writeBoolean.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsCollectionLastHoursNotificationData.this.__typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], AsCollectionLastHoursNotificationData.this.brandId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AsCollectionLastHoursNotificationData.this.collectionId);
          writer.writeBoolean($responseFields[3], AsCollectionLastHoursNotificationData.this.isForEmptyHands);
        }
      };
    }

    /**
     * Lazily renders the four fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsCollectionLastHoursNotificationData{"
          + "__typename=" + __typename + ", "
          + "brandId=" + brandId + ", "
          + "collectionId=" + collectionId + ", "
          + "isForEmptyHands=" + isForEmptyHands
        + "}";
      }
      return $toString;
    }

    /**
     * The flag is compared with ==, the strings with equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsCollectionLastHoursNotificationData) {
        AsCollectionLastHoursNotificationData that = (AsCollectionLastHoursNotificationData) o;
        return this.__typename.equals(that.__typename)
         && this.brandId.equals(that.brandId)
         && this.collectionId.equals(that.collectionId)
         && this.isForEmptyHands == that.isForEmptyHands;
      }
      return false;
    }

    /**
     * Four-step multiply-and-XOR hash; the flag contributes 1231 for true or 1237 for false.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= brandId.hashCode();
        h *= 1000003;
        h ^= collectionId.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isForEmptyHands).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsCollectionLastHoursNotificationData> {
      @Override
      public AsCollectionLastHoursNotificationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String brandId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String collectionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        // Stored in a primitive, so the response must carry a value for this flag.
        final boolean isForEmptyHands = reader.readBoolean($responseFields[3]);
        return new AsCollectionLastHoursNotificationData(__typename, brandId, collectionId, isForEmptyHands);
      }
    }
  }

  /**
   * Variant for NewBrandNotificationData objects, holding only a brand id besides the type name.
   */
  public static class AsNewBrandNotificationData implements Data {
    /**
     * Two required descriptors; the brand id is custom-typed.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("brandId", "brandId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String brandId;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are required and checked.
     */
    public AsNewBrandNotificationData(@NotNull String __typename, @NotNull String brandId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.brandId = Utils.checkNotNull(brandId, "brandId == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String brandId() {
      return this.brandId;
    }

    /**
     * Writes the type name and the brand id in index order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsNewBrandNotificationData.this.__typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], AsNewBrandNotificationData.this.brandId);
        }
      };
    }

    /**
     * Lazily renders the two fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsNewBrandNotificationData{"
          + "__typename=" + __typename + ", "
          + "brandId=" + brandId
        + "}";
      }
      return $toString;
    }

    /**
     * Compares the two non-null fields directly.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsNewBrandNotificationData) {
        AsNewBrandNotificationData that = (AsNewBrandNotificationData) o;
        return this.__typename.equals(that.__typename)
         && this.brandId.equals(that.brandId);
      }
      return false;
    }

    /**
     * Two-step multiply-and-XOR hash over type name and brand id.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= brandId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsNewBrandNotificationData> {
      @Override
      public AsNewBrandNotificationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String brandId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new AsNewBrandNotificationData(__typename, brandId);
      }
    }
  }

  /**
   * Variant for NewCollectionNotificationData objects; same fields as the last-day variant but a
   * separate class, so values of the two never compare equal.
   */
  public static class AsNewCollectionNotificationData implements Data {
    /**
     * Three required descriptors, the two ids custom-typed.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("brandId", "brandId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectionId", "collectionId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String brandId;

    final String collectionId;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three values are required and checked in order.
     */
    public AsNewCollectionNotificationData(@NotNull String __typename, @NotNull String brandId,
        @NotNull String collectionId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.brandId = Utils.checkNotNull(brandId, "brandId == null");
      this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String brandId() {
      return this.brandId;
    }

    public @NotNull String collectionId() {
      return this.collectionId;
    }

    /**
     * Writes the type name and both ids in index order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsNewCollectionNotificationData.this.__typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], AsNewCollectionNotificationData.this.brandId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AsNewCollectionNotificationData.this.collectionId);
        }
      };
    }

    /**
     * Lazily renders the three fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsNewCollectionNotificationData{"
          + "__typename=" + __typename + ", "
          + "brandId=" + brandId + ", "
          + "collectionId=" + collectionId
        + "}";
      }
      return $toString;
    }

    /**
     * instanceof on this exact class keeps it unequal to a last-day variant with identical ids.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsNewCollectionNotificationData) {
        AsNewCollectionNotificationData that = (AsNewCollectionNotificationData) o;
        return this.__typename.equals(that.__typename)
         && this.brandId.equals(that.brandId)
         && this.collectionId.equals(that.collectionId);
      }
      return false;
    }

    /**
     * Three-step multiply-and-XOR hash in equals order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= brandId.hashCode();
        h *= 1000003;
        h ^= collectionId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsNewCollectionNotificationData> {
      @Override
      public AsNewCollectionNotificationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String brandId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String collectionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        return new AsNewCollectionNotificationData(__typename, brandId, collectionId);
      }
    }
  }

  /**
   * Variant for OperationalNotificationData objects, carrying a link, message and title as plain
   * strings.
   */
  public static class AsOperationalNotificationData implements Data {
    /**
     * Four required string descriptors; none is custom-typed.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("link", "link", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String link;

    final String message;

    final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All four values are required; a null at any stops construction.
     */
    public AsOperationalNotificationData(@NotNull String __typename, @NotNull String link,
        @NotNull String message, @NotNull String title) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.link = Utils.checkNotNull(link, "link == null");
      this.message = Utils.checkNotNull(message, "message == null");
      this.title = Utils.checkNotNull(title, "title == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String link() {
      return this.link;
    }

    public @NotNull String message() {
      return this.message;
    }

    public @NotNull String title() {
      return this.title;
    }

    /**
     * Writes the four strings back in index order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsOperationalNotificationData.this.__typename);
          writer.writeString($responseFields[1], AsOperationalNotificationData.this.link);
          writer.writeString($responseFields[2], AsOperationalNotificationData.this.message);
          writer.writeString($responseFields[3], AsOperationalNotificationData.this.title);
        }
      };
    }

    /**
     * Lazily renders the four fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsOperationalNotificationData{"
          + "__typename=" + __typename + ", "
          + "link=" + link + ", "
          + "message=" + message + ", "
          + "title=" + title
        + "}";
      }
      return $toString;
    }

    /**
     * Compares the four non-null strings directly.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsOperationalNotificationData) {
        AsOperationalNotificationData that = (AsOperationalNotificationData) o;
        return this.__typename.equals(that.__typename)
         && this.link.equals(that.link)
         && this.message.equals(that.message)
         && this.title.equals(that.title);
      }
      return false;
    }

    /**
     * Four-step multiply-and-XOR hash in equals order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= link.hashCode();
        h *= 1000003;
        h ^= message.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched; every field is read with readString.
     */
    public static final class Mapper implements ResponseFieldMapper<AsOperationalNotificationData> {
      @Override
      public AsOperationalNotificationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String link = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        final String title = reader.readString($responseFields[3]);
        return new AsOperationalNotificationData(__typename, link, message, title);
      }
    }
  }

  /**
   * Variant for TradeExpiredNotificationData objects: four ids, all read through the UUID custom
   * type.
   */
  public static class AsTradeExpiredNotificationData implements Data {
    /**
     * Five required descriptors; indices 1 to 4 are custom-typed.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("cardId", "cardId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectibleCardId", "collectibleCardId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectionId", "collectionId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("tradeId", "tradeId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String cardId;

    final String collectibleCardId;

    final String collectionId;

    final String tradeId;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All five values are required and checked in parameter order.
     */
    public AsTradeExpiredNotificationData(@NotNull String __typename, @NotNull String cardId,
        @NotNull String collectibleCardId, @NotNull String collectionId, @NotNull String tradeId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cardId = Utils.checkNotNull(cardId, "cardId == null");
      this.collectibleCardId = Utils.checkNotNull(collectibleCardId, "collectibleCardId == null");
      this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
      this.tradeId = Utils.checkNotNull(tradeId, "tradeId == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String cardId() {
      return this.cardId;
    }

    public @NotNull String collectibleCardId() {
      return this.collectibleCardId;
    }

    public @NotNull String collectionId() {
      return this.collectionId;
    }

    public @NotNull String tradeId() {
      return this.tradeId;
    }

    /**
     * Writes the type name and the four ids in index order, each id through writeCustom.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsTradeExpiredNotificationData.this.__typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], AsTradeExpiredNotificationData.this.cardId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AsTradeExpiredNotificationData.this.collectibleCardId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], AsTradeExpiredNotificationData.this.collectionId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], AsTradeExpiredNotificationData.this.tradeId);
        }
      };
    }

    /**
     * Lazily renders the five fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsTradeExpiredNotificationData{"
          + "__typename=" + __typename + ", "
          + "cardId=" + cardId + ", "
          + "collectibleCardId=" + collectibleCardId + ", "
          + "collectionId=" + collectionId + ", "
          + "tradeId=" + tradeId
        + "}";
      }
      return $toString;
    }

    /**
     * Compares all five non-null fields directly.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsTradeExpiredNotificationData) {
        AsTradeExpiredNotificationData that = (AsTradeExpiredNotificationData) o;
        return this.__typename.equals(that.__typename)
         && this.cardId.equals(that.cardId)
         && this.collectibleCardId.equals(that.collectibleCardId)
         && this.collectionId.equals(that.collectionId)
         && this.tradeId.equals(that.tradeId);
      }
      return false;
    }

    /**
     * Five-step multiply-and-XOR hash in equals order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= cardId.hashCode();
        h *= 1000003;
        h ^= collectibleCardId.hashCode();
        h *= 1000003;
        h ^= collectionId.hashCode();
        h *= 1000003;
        h ^= tradeId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched; each id is assigned to a String.
     */
    public static final class Mapper implements ResponseFieldMapper<AsTradeExpiredNotificationData> {
      @Override
      public AsTradeExpiredNotificationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String cardId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String collectibleCardId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String collectionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final String tradeId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        return new AsTradeExpiredNotificationData(__typename, cardId, collectibleCardId, collectionId, tradeId);
      }
    }
  }

  /**
   * Variant for TradeSoldNotificationData objects; same fields as the trade-expired variant but a
   * separate class, so the two never compare equal.
   */
  public static class AsTradeSoldNotificationData implements Data {
    /**
     * Five required descriptors with the same layout as the trade-expired variant.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("cardId", "cardId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectibleCardId", "collectibleCardId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("collectionId", "collectionId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("tradeId", "tradeId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String cardId;

    final String collectibleCardId;

    final String collectionId;

    final String tradeId;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All five values are required and checked in parameter order.
     */
    public AsTradeSoldNotificationData(@NotNull String __typename, @NotNull String cardId,
        @NotNull String collectibleCardId, @NotNull String collectionId, @NotNull String tradeId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.cardId = Utils.checkNotNull(cardId, "cardId == null");
      this.collectibleCardId = Utils.checkNotNull(collectibleCardId, "collectibleCardId == null");
      this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
      this.tradeId = Utils.checkNotNull(tradeId, "tradeId == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String cardId() {
      return this.cardId;
    }

    public @NotNull String collectibleCardId() {
      return this.collectibleCardId;
    }

    public @NotNull String collectionId() {
      return this.collectionId;
    }

    public @NotNull String tradeId() {
      return this.tradeId;
    }

    /**
     * Writes the type name and the four ids in index order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsTradeSoldNotificationData.this.__typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], AsTradeSoldNotificationData.this.cardId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], AsTradeSoldNotificationData.this.collectibleCardId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], AsTradeSoldNotificationData.this.collectionId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], AsTradeSoldNotificationData.this.tradeId);
        }
      };
    }

    /**
     * Lazily renders the five fields once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsTradeSoldNotificationData{"
          + "__typename=" + __typename + ", "
          + "cardId=" + cardId + ", "
          + "collectibleCardId=" + collectibleCardId + ", "
          + "collectionId=" + collectionId + ", "
          + "tradeId=" + tradeId
        + "}";
      }
      return $toString;
    }

    /**
     * instanceof on this exact class keeps it unequal to a trade-expired value with the same ids.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsTradeSoldNotificationData) {
        AsTradeSoldNotificationData that = (AsTradeSoldNotificationData) o;
        return this.__typename.equals(that.__typename)
         && this.cardId.equals(that.cardId)
         && this.collectibleCardId.equals(that.collectibleCardId)
         && this.collectionId.equals(that.collectionId)
         && this.tradeId.equals(that.tradeId);
      }
      return false;
    }

    /**
     * Five-step multiply-and-XOR hash in equals order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= cardId.hashCode();
        h *= 1000003;
        h ^= collectibleCardId.hashCode();
        h *= 1000003;
        h ^= collectionId.hashCode();
        h *= 1000003;
        h ^= tradeId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads this variant after its type condition matched, the last one Data.Mapper tries before
     * the fallback.
     */
    public static final class Mapper implements ResponseFieldMapper<AsTradeSoldNotificationData> {
      @Override
      public AsTradeSoldNotificationData map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String cardId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String collectibleCardId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String collectionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final String tradeId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        return new AsTradeSoldNotificationData(__typename, cardId, collectibleCardId, collectionId, tradeId);
      }
    }
  }

  /**
   * Fallback Data variant holding only the __typename, built when none of the seven known type
   * conditions matched.
   */
  public static class AsNotificationDataUnion implements Data {
    /**
     * A single required descriptor; no other field of the object is read for this variant.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the type name is kept, and it must be non-null.
     */
    public AsNotificationDataUnion(@NotNull String __typename) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * Writes back only the type name, since that is all this variant holds.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsNotificationDataUnion.this.__typename);
        }
      };
    }

    /**
     * Lazily renders the type name once.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsNotificationDataUnion{"
          + "__typename=" + __typename
        + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Two fallback values are equal exactly when their type names are equal.
      if (o instanceof AsNotificationDataUnion) {
        AsNotificationDataUnion that = (AsNotificationDataUnion) o;
        return this.__typename.equals(that.__typename);
      }
      return false;
    }

    /**
     * One-step hash: h = 1 × 1000003, then XORed with the type name's hash.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Called by Data.Mapper as the last resort; reads only __typename.
     */
    public static final class Mapper implements ResponseFieldMapper<AsNotificationDataUnion> {
      @Override
      public AsNotificationDataUnion map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        return new AsNotificationDataUnion(__typename);
      }
    }
  }
}
