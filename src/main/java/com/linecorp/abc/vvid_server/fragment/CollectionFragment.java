/*
 * Converts one Collection object from a GraphQL response to and from a Java value object with
 * final fields, using the Apollo runtime's ResponseReader and ResponseWriter interfaces.
 * FRAGMENT_DEFINITION holds the selection text, and each class's $responseFields array describes
 * its selected fields by index. Mapper reads those fields in index order and builds the object
 * through the constructor, which rejects null for every required reference field, while
 * marshaller() writes the same fields back by the same indices. The nested selections
 * localizedTitle, cards and each card node have their own small value classes with the same
 * mapper, marshaller, equals and hashCode pattern, and the outer mappers delegate to them. Each
 * value class caches its string form and its hash code after first use.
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
import com.linecorp.abc.vvid_server.type.PublicationState;

import java.util.Collections;
import java.util.List;

public class CollectionFragment implements GraphqlFragment {
  /**
   * Text of the selection set whose result this class holds. The fields Mapper reads are described
   * separately in $responseFields, so a field added here also needs a table entry, a constructor
   * parameter, a read in Mapper and a write in marshaller().
   */
  public static final String FRAGMENT_DEFINITION = "fragment CollectionFragment on Collection {\n"
      + "  __typename\n"
      + "  id\n"
      + "  hashTags\n"
      + "  version\n"
      + "  createdTime\n"
      + "  updatedTime\n"
      + "  code\n"
      + "  publisherId\n"
      + "  publishedTime\n"
      + "  localizedTitle {\n"
      + "    __typename\n"
      + "    name\n"
      + "    description\n"
      + "  }\n"
      + "  synonyms\n"
      + "  coverImageUrl\n"
      + "  backgroundImageUrl\n"
      + "  theme\n"
      + "  mainColor\n"
      + "  subColor\n"
      + "  brandIds\n"
      + "  cards {\n"
      + "    __typename\n"
      + "    nodes {\n"
      + "      __typename\n"
      + "      id\n"
      + "    }\n"
      + "  }\n"
      + "  hashTags\n"
      + "  packSize\n"
      + "  useSalesEndsAt\n"
      + "  useMaxPacks\n"
      + "  salesEndsAt\n"
      + "  maxPacks\n"
      + "  price\n"
      + "  useTargetCountries\n"
      + "  targetCountries\n"
      + "  prohibitTrade\n"
      + "  bankAccountId\n"
      + "  state\n"
      + "}";

  /**
   * Field descriptors addressed by position: marshaller() and Mapper both use $responseFields[n],
   * so index n must mean the same field in all three places, and inserting an entry shifts every
   * later index. Each factory call takes the response name, field name, arguments (none here), an
   * optional flag and conditions. Only publishedTime (8) and cards (17) are optional. Custom-type
   * entries carry a CustomType constant that selects the scalar adapter used for reading and
   * writing.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("hashTags", "hashTags", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("version", "version", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("createdTime", "createdTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("updatedTime", "updatedTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("code", "code", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("publisherId", "publisherId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("publishedTime", "publishedTime", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("localizedTitle", "localizedTitle", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("synonyms", "synonyms", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("coverImageUrl", "coverImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("backgroundImageUrl", "backgroundImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("theme", "theme", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("mainColor", "mainColor", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("subColor", "subColor", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("brandIds", "brandIds", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("cards", "cards", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("packSize", "packSize", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("useSalesEndsAt", "useSalesEndsAt", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("useMaxPacks", "useMaxPacks", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("salesEndsAt", "salesEndsAt", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("maxPacks", "maxPacks", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("price", "price", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("useTargetCountries", "useTargetCountries", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("targetCountries", "targetCountries", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("prohibitTrade", "prohibitTrade", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("bankAccountId", "bankAccountId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("state", "state", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  final List<String> hashTags;

  /**
   * LONG custom scalar held as a boxed Long that the constructor requires to be non-null; maxPacks
   * is handled the same way.
   */
  final Long version;

  /**
   * DATETIME custom scalar kept as a String, as are updatedTime, publishedTime and salesEndsAt.
   * Mapper assigns the readCustomType result straight to a String local, so the reader must yield
   * a String for DATETIME or the cast at that assignment fails.
   */
  final String createdTime;

  final String updatedTime;

  final String code;

  final String publisherId;

  /**
   * Optional in $responseFields and not checked in the constructor, so it may be null; equals and
   * hashCode handle that case explicitly.
   */
  final String publishedTime;

  final LocalizedTitle localizedTitle;

  final List<String> synonyms;

  final String coverImageUrl;

  final String backgroundImageUrl;

  /**
   * Held as the enum. The response carries it as a string, which Mapper converts with safeValueOf
   * and marshaller() turns back with rawValue().
   */
  final CollectionTheme theme;

  final String mainColor;

  final String subColor;

  final List<String> brandIds;

  /**
   * The only nested object that may be null. It is optional in $responseFields and unchecked in
   * the constructor, and marshaller() writes null for it instead of calling its marshaller.
   */
  final Cards cards;

  final int packSize;

  final boolean useSalesEndsAt;

  final boolean useMaxPacks;

  final String salesEndsAt;

  final Long maxPacks;

  final int price;

  final boolean useTargetCountries;

  final List<String> targetCountries;

  final boolean prohibitTrade;

  final String bankAccountId;

  final PublicationState state;

  /**
   * toString() builds this string lazily. It is transient so it is not serialized, and volatile so
   * text built by one thread is visible to others. Two threads may both build it, but they build
   * it from the same final fields.
   */
  private transient volatile String $toString;

  /**
   * Cached hash value. A separate flag marks it as valid, because 0 is a legal hash and cannot
   * stand for "not yet computed".
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Every reference argument except publishedTime and cards goes through Utils.checkNotNull, which
   * rejects null with the given message. A response that lacks a required field therefore fails
   * here and not later. Primitive parameters need no check.
   */
  public CollectionFragment(String __typename, String id, List<String> hashTags,
      Long version, String createdTime, String updatedTime, String code, String publisherId,
      String publishedTime, LocalizedTitle localizedTitle, List<String> synonyms,
      String coverImageUrl, String backgroundImageUrl, CollectionTheme theme, String mainColor,
      String subColor, List<String> brandIds, Cards cards, int packSize, boolean useSalesEndsAt,
      boolean useMaxPacks, String salesEndsAt, Long maxPacks, int price, boolean useTargetCountries,
      List<String> targetCountries, boolean prohibitTrade, String bankAccountId,
      PublicationState state) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.hashTags = Utils.checkNotNull(hashTags, "hashTags == null");
    this.version = Utils.checkNotNull(version, "version == null");
    this.createdTime = Utils.checkNotNull(createdTime, "createdTime == null");
    this.updatedTime = Utils.checkNotNull(updatedTime, "updatedTime == null");
    this.code = Utils.checkNotNull(code, "code == null");
    this.publisherId = Utils.checkNotNull(publisherId, "publisherId == null");
    // publishedTime is optional, so null is accepted and stored as is.
    this.publishedTime = publishedTime;
    this.localizedTitle = Utils.checkNotNull(localizedTitle, "localizedTitle == null");
    this.synonyms = Utils.checkNotNull(synonyms, "synonyms == null");
    this.coverImageUrl = Utils.checkNotNull(coverImageUrl, "coverImageUrl == null");
    this.backgroundImageUrl = Utils.checkNotNull(backgroundImageUrl, "backgroundImageUrl == null");
    this.theme = Utils.checkNotNull(theme, "theme == null");
    this.mainColor = Utils.checkNotNull(mainColor, "mainColor == null");
    this.subColor = Utils.checkNotNull(subColor, "subColor == null");
    this.brandIds = Utils.checkNotNull(brandIds, "brandIds == null");
    // cards is optional too. packSize and the other primitives below can never be null.
    this.cards = cards;
    this.packSize = packSize;
    this.useSalesEndsAt = useSalesEndsAt;
    this.useMaxPacks = useMaxPacks;
    this.salesEndsAt = Utils.checkNotNull(salesEndsAt, "salesEndsAt == null");
    this.maxPacks = Utils.checkNotNull(maxPacks, "maxPacks == null");
    this.price = price;
    this.useTargetCountries = useTargetCountries;
    this.targetCountries = Utils.checkNotNull(targetCountries, "targetCountries == null");
    this.prohibitTrade = prohibitTrade;
    this.bankAccountId = Utils.checkNotNull(bankAccountId, "bankAccountId == null");
    this.state = Utils.checkNotNull(state, "state == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String id() {
    return this.id;
  }

  public List<String> hashTags() {
    return this.hashTags;
  }

  public Long version() {
    return this.version;
  }

  public String createdTime() {
    return this.createdTime;
  }

  public String updatedTime() {
    return this.updatedTime;
  }

  public String code() {
    return this.code;
  }

  public String publisherId() {
    return this.publisherId;
  }

  public String publishedTime() {
    return this.publishedTime;
  }

  public LocalizedTitle localizedTitle() {
    return this.localizedTitle;
  }

  public List<String> synonyms() {
    return this.synonyms;
  }

  public String coverImageUrl() {
    return this.coverImageUrl;
  }

  public String backgroundImageUrl() {
    return this.backgroundImageUrl;
  }

  public CollectionTheme theme() {
    return this.theme;
  }

  public String mainColor() {
    return this.mainColor;
  }

  public String subColor() {
    return this.subColor;
  }

  public List<String> brandIds() {
    return this.brandIds;
  }

  public Cards cards() {
    return this.cards;
  }

  public int packSize() {
    return this.packSize;
  }

  public boolean useSalesEndsAt() {
    return this.useSalesEndsAt;
  }

  public boolean useMaxPacks() {
    return this.useMaxPacks;
  }

  public String salesEndsAt() {
    return this.salesEndsAt;
  }

  public Long maxPacks() {
    return this.maxPacks;
  }

  public int price() {
    return this.price;
  }

  public boolean useTargetCountries() {
    return this.useTargetCountries;
  }

  public List<String> targetCountries() {
    return this.targetCountries;
  }

  public boolean prohibitTrade() {
    return this.prohibitTrade;
  }

  public String bankAccountId() {
    return this.bankAccountId;
  }

  public PublicationState state() {
    return this.state;
  }

  /**
   * Returns a writer-side view over this object's fields; nothing is written until the runtime
   * calls marshal with a ResponseWriter. Each write uses the same $responseFields index that
   * Mapper reads for that field, so the two must be changed together.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        // List fields are written through a ListWriter callback that emits each element as a plain
        // string. The raw List parameter is cast back to List<String>, which holds because
        // hashTags is declared that way.
        writer.writeList($responseFields[2], hashTags, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (String $item : (List<String>) items) {
              listItemWriter.writeString($item);
            }
          }
        });
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], version);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], createdTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], updatedTime);
        writer.writeString($responseFields[6], code);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[7], publisherId);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[8], publishedTime);
        // localizedTitle is non-null by the constructor's contract, so its marshaller is taken
        // without a check, and the nested object is written with its own field table.
        writer.writeObject($responseFields[9], localizedTitle.marshaller());
        writer.writeList($responseFields[10], synonyms, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (String $item : (List<String>) items) {
              listItemWriter.writeString($item);
            }
          }
        });
        writer.writeString($responseFields[11], coverImageUrl);
        writer.writeString($responseFields[12], backgroundImageUrl);
        // Enums are written as their raw string value. theme and state are non-null here because
        // the constructor checks them.
        writer.writeString($responseFields[13], theme.rawValue());
        writer.writeString($responseFields[14], mainColor);
        writer.writeString($responseFields[15], subColor);
        // brandIds elements are written through the UUID custom-type adapter, not as plain
        // strings, to match the readCustomType(CustomType.UUID) call in Mapper.
        writer.writeList($responseFields[16], brandIds, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Object $item : items) {
              listItemWriter.writeCustom(CustomType.UUID, $item);
            }
          }
        });
        // cards may be null, so null is passed in place of a marshaller.
        writer.writeObject($responseFields[17], cards != null ? cards.marshaller() : null);
        writer.writeInt($responseFields[18], packSize);
        writer.writeBoolean($responseFields[19], useSalesEndsAt);
        writer.writeBoolean($responseFields[20], useMaxPacks);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[21], salesEndsAt);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[22], maxPacks);
        writer.writeInt($responseFields[23], price);
        writer.writeBoolean($responseFields[24], useTargetCountries);
        writer.writeList($responseFields[25], targetCountries, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (String $item : (List<String>) items) {
              listItemWriter.writeString($item);
            }
          }
        });
        writer.writeBoolean($responseFields[26], prohibitTrade);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[27], bankAccountId);
        writer.writeString($responseFields[28], state.rawValue());
      }
    };
  }

  @Override
  public String toString() {
    // The first call builds the string and later calls return the cached one. Nested objects and
    // lists contribute their own toString output, and a null optional field prints as null.
    if ($toString == null) {
      $toString = "CollectionFragment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "hashTags=" + hashTags + ", "
        + "version=" + version + ", "
        + "createdTime=" + createdTime + ", "
        + "updatedTime=" + updatedTime + ", "
        + "code=" + code + ", "
        + "publisherId=" + publisherId + ", "
        + "publishedTime=" + publishedTime + ", "
        + "localizedTitle=" + localizedTitle + ", "
        + "synonyms=" + synonyms + ", "
        + "coverImageUrl=" + coverImageUrl + ", "
        + "backgroundImageUrl=" + backgroundImageUrl + ", "
        + "theme=" + theme + ", "
        + "mainColor=" + mainColor + ", "
        + "subColor=" + subColor + ", "
        + "brandIds=" + brandIds + ", "
        + "cards=" + cards + ", "
        + "packSize=" + packSize + ", "
        + "useSalesEndsAt=" + useSalesEndsAt + ", "
        + "useMaxPacks=" + useMaxPacks + ", "
        + "salesEndsAt=" + salesEndsAt + ", "
        + "maxPacks=" + maxPacks + ", "
        + "price=" + price + ", "
        + "useTargetCountries=" + useTargetCountries + ", "
        + "targetCountries=" + targetCountries + ", "
        + "prohibitTrade=" + prohibitTrade + ", "
        + "bankAccountId=" + bankAccountId + ", "
        + "state=" + state
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    // Identity short-cut. Otherwise every field is compared, and the null-safe form is used only
    // for publishedTime and cards, because the constructor guarantees the rest are non-null.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) reaches the final return false.
    if (o instanceof CollectionFragment) {
      CollectionFragment that = (CollectionFragment) o;
      // Lists compare element by element in order, so the same hash tags in a different order make
      // two fragments unequal. Primitives compare with ==.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.hashTags.equals(that.hashTags)
       && this.version.equals(that.version)
       && this.createdTime.equals(that.createdTime)
       && this.updatedTime.equals(that.updatedTime)
       && this.code.equals(that.code)
       && this.publisherId.equals(that.publisherId)
       && (this.publishedTime == null ? that.publishedTime == null : this.publishedTime.equals(that.publishedTime))
       && this.localizedTitle.equals(that.localizedTitle)
       && this.synonyms.equals(that.synonyms)
       && this.coverImageUrl.equals(that.coverImageUrl)
       && this.backgroundImageUrl.equals(that.backgroundImageUrl)
       && this.theme.equals(that.theme)
       && this.mainColor.equals(that.mainColor)
       && this.subColor.equals(that.subColor)
       && this.brandIds.equals(that.brandIds)
       && (this.cards == null ? that.cards == null : this.cards.equals(that.cards))
       && this.packSize == that.packSize
       && this.useSalesEndsAt == that.useSalesEndsAt
       && this.useMaxPacks == that.useMaxPacks
       && this.salesEndsAt.equals(that.salesEndsAt)
       && this.maxPacks.equals(that.maxPacks)
       && this.price == that.price
       && this.useTargetCountries == that.useTargetCountries
       && this.targetCountries.equals(that.targetCountries)
       && this.prohibitTrade == that.prohibitTrade
       && this.bankAccountId.equals(that.bankAccountId)
       && this.state.equals(that.state);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computed once. h starts at 1, and for each field in declaration order it is multiplied by
    // 1000003 and XORed with that field's hash, with int overflow wrapping. The fields are the
    // ones equals compares, so equal objects get equal hashes.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= hashTags.hashCode();
      h *= 1000003;
      h ^= version.hashCode();
      h *= 1000003;
      h ^= createdTime.hashCode();
      h *= 1000003;
      h ^= updatedTime.hashCode();
      h *= 1000003;
      h ^= code.hashCode();
      h *= 1000003;
      h ^= publisherId.hashCode();
      h *= 1000003;
      // An absent optional value contributes 0.
      h ^= (publishedTime == null) ? 0 : publishedTime.hashCode();
      h *= 1000003;
      h ^= localizedTitle.hashCode();
      h *= 1000003;
      h ^= synonyms.hashCode();
      h *= 1000003;
      h ^= coverImageUrl.hashCode();
      h *= 1000003;
      h ^= backgroundImageUrl.hashCode();
      h *= 1000003;
      h ^= theme.hashCode();
      h *= 1000003;
      h ^= mainColor.hashCode();
      h *= 1000003;
      h ^= subColor.hashCode();
      h *= 1000003;
      h ^= brandIds.hashCode();
      h *= 1000003;
      h ^= (cards == null) ? 0 : cards.hashCode();
      h *= 1000003;
      // packSize and price are XORed in as their int values directly. Each boolean goes in through
      // Boolean.hashCode, which gives 1231 for true and 1237 for false.
      h ^= packSize;
      h *= 1000003;
      h ^= Boolean.valueOf(useSalesEndsAt).hashCode();
      h *= 1000003;
      h ^= Boolean.valueOf(useMaxPacks).hashCode();
      h *= 1000003;
      h ^= salesEndsAt.hashCode();
      h *= 1000003;
      h ^= maxPacks.hashCode();
      h *= 1000003;
      h ^= price;
      h *= 1000003;
      h ^= Boolean.valueOf(useTargetCountries).hashCode();
      h *= 1000003;
      h ^= targetCountries.hashCode();
      h *= 1000003;
      h ^= Boolean.valueOf(prohibitTrade).hashCode();
      h *= 1000003;
      h ^= bankAccountId.hashCode();
      h *= 1000003;
      h ^= state.hashCode();
      // The hash is stored before the flag is set. Both fields are volatile, so a thread that sees
      // the flag as true also sees the stored hash. Writing the flag first could let another
      // thread return the default 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Value for the cards selection, which holds only the list of card nodes. nodes is optional and
   * may be null, while __typename is required.
   */
  public static class Cards {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("nodes", "nodes", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Node> nodes;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Cards(String __typename, List<Node> nodes) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.nodes = nodes;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Node> nodes() {
      return this.nodes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each node is written as a nested object through its own marshaller. The list callback
          // casts the raw list back to List<Node>.
          writer.writeList($responseFields[1], nodes, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Node $item : (List<Node>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Cards{"
          + "__typename=" + __typename + ", "
          + "nodes=" + nodes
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
         && (this.nodes == null ? that.nodes == null : this.nodes.equals(that.nodes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as the outer class, over __typename and nodes, with 0 for a null list.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (nodes == null) ? 0 : nodes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads cards from a ResponseReader. The node list is read item by item, and each item is
     * opened as an object and passed to the Node.Mapper. That mapper is created once per
     * Cards.Mapper and reused for every item, since it has no fields.
     */
    public static final class Mapper implements ResponseFieldMapper<Cards> {
      final Node.Mapper nodeFieldMapper = new Node.Mapper();

      @Override
      public Cards map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Node> nodes = reader.readList($responseFields[1], new ResponseReader.ListReader<Node>() {
          @Override
          public Node read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Node>() {
              @Override
              public Node read(ResponseReader reader) {
                return nodeFieldMapper.map(reader);
              }
            });
          }
        });
        return new Cards(__typename, nodes);
      }
    }
  }

  /**
   * One entry of the cards list, carrying only its type name and ID. The constructor checks that
   * both are non-null.
   */
  public static class Node {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Node(String __typename, String id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node{"
          + "__typename=" + __typename + ", "
          + "id=" + id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Node) {
        Node that = (Node) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Example with assumed string hashes 5 and 7: 1000003 XOR 5 is 1000006. Multiplying by
        // 1000003 gives 1000009000018, which wraps to -718379950 as an int. XOR 7 then yields
        // -718379947.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Node> {
      @Override
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ID comes through the ID custom-type adapter and is assigned to a String, so the
        // reader must yield a String for that type.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Node(__typename, id);
      }
    }
  }

  /**
   * Title block of the collection, with name and description. All three strings are required, and
   * the outer constructor also rejects a missing LocalizedTitle.
   */
  public static class LocalizedTitle {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String name;

    final String description;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public LocalizedTitle(String __typename, String name, String description) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.description = Utils.checkNotNull(description, "description == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public String description() {
      return this.description;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeString($responseFields[2], description);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LocalizedTitle{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "description=" + description
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LocalizedTitle) {
        LocalizedTitle that = (LocalizedTitle) o;
        return this.__typename.equals(that.__typename)
         && this.name.equals(that.name)
         && this.description.equals(that.description);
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
        h ^= name.hashCode();
        h *= 1000003;
        h ^= description.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three strings in table order and passes them to the constructor, so a null name or
     * description from the reader fails there.
     */
    public static final class Mapper implements ResponseFieldMapper<LocalizedTitle> {
      @Override
      public LocalizedTitle map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String description = reader.readString($responseFields[2]);
        return new LocalizedTitle(__typename, name, description);
      }
    }
  }

  /**
   * Builds a CollectionFragment from a ResponseReader. It reads each of the 29 entries of
   * $responseFields by index, then calls the constructor once with all values. A required field
   * that the reader returns as null makes the whole mapping fail at that call.
   */
  public static final class Mapper implements ResponseFieldMapper<CollectionFragment> {
    /**
     * The nested mappers are held as fields so that one Mapper instance reuses them across calls.
     * Neither keeps per-call state.
     */
    final LocalizedTitle.Mapper localizedTitleFieldMapper = new LocalizedTitle.Mapper();

    final Cards.Mapper cardsFieldMapper = new Cards.Mapper();

    @Override
    public CollectionFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // readCustomType returns whatever type the CustomType's adapter produces, and each
      // assignment here casts it to the local's declared type: String for ID, UUID and DATETIME,
      // and Long for LONG.
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      // A list field takes a ListReader that is called once per element; here each element is read
      // as a plain string.
      final List<String> hashTags = reader.readList($responseFields[2], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      final Long version = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
      final String createdTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
      final String updatedTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
      final String code = reader.readString($responseFields[6]);
      final String publisherId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
      final String publishedTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[8]);
      // A nested object is read through an ObjectReader callback, which passes the nested reader
      // to the matching sub-mapper.
      final LocalizedTitle localizedTitle = reader.readObject($responseFields[9], new ResponseReader.ObjectReader<LocalizedTitle>() {
        @Override
        public LocalizedTitle read(ResponseReader reader) {
          return localizedTitleFieldMapper.map(reader);
        }
      });
      final List<String> synonyms = reader.readList($responseFields[10], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      final String coverImageUrl = reader.readString($responseFields[11]);
      final String backgroundImageUrl = reader.readString($responseFields[12]);
      // theme is read as a raw string and converted with CollectionTheme.safeValueOf. A null
      // string leaves theme null, and the constructor then rejects it because theme is required.
      final CollectionTheme theme;
      String theme1 = reader.readString($responseFields[13]);
      theme = theme1 != null ? CollectionTheme.safeValueOf(theme1) : null;
      final String mainColor = reader.readString($responseFields[14]);
      final String subColor = reader.readString($responseFields[15]);
      // brandIds elements go through the UUID adapter, mirroring marshaller(), and the results are
      // kept as a List<String>.
      final List<String> brandIds = reader.readList($responseFields[16], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readCustomType(CustomType.UUID);
        }
      });
      // cards is the only nested object that may come back null, and the constructor accepts that.
      final Cards cards = reader.readObject($responseFields[17], new ResponseReader.ObjectReader<Cards>() {
        @Override
        public Cards read(ResponseReader reader) {
          return cardsFieldMapper.map(reader);
        }
      });
      // readInt and readBoolean return boxed values that are unboxed into primitives here. A null
      // for packSize, price or any boolean flag therefore throws at this point and not in the
      // constructor.
      final int packSize = reader.readInt($responseFields[18]);
      final boolean useSalesEndsAt = reader.readBoolean($responseFields[19]);
      final boolean useMaxPacks = reader.readBoolean($responseFields[20]);
      final String salesEndsAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[21]);
      final Long maxPacks = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[22]);
      final int price = reader.readInt($responseFields[23]);
      final boolean useTargetCountries = reader.readBoolean($responseFields[24]);
      final List<String> targetCountries = reader.readList($responseFields[25], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      final boolean prohibitTrade = reader.readBoolean($responseFields[26]);
      final String bankAccountId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[27]);
      // state follows the same path as theme, using PublicationState.safeValueOf, and a null
      // string is rejected by the constructor.
      final PublicationState state;
      String state1 = reader.readString($responseFields[28]);
      state = state1 != null ? PublicationState.safeValueOf(state1) : null;
      // The arguments must follow the constructor's parameter order. Many of them are Strings, so
      // swapping two would still compile but would store values under the wrong fields.
      return new CollectionFragment(__typename, id, hashTags, version, createdTime, updatedTime, code, publisherId, publishedTime, localizedTitle, synonyms, coverImageUrl, backgroundImageUrl, theme, mainColor, subColor, brandIds, cards, packSize, useSalesEndsAt, useMaxPacks, salesEndsAt, maxPacks, price, useTargetCountries, targetCountries, prohibitTrade, bankAccountId, state);
    }
  }
}
