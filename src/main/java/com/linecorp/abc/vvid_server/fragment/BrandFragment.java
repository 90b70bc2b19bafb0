/*
 * Holds one Brand object from a GraphQL response as an immutable value, and converts it to and
 * from Apollo's response reader and writer. The nested `Mapper` reads fields in the order of the
 * static `$responseFields` array and passes them to the constructor, which rejects missing
 * required values. `marshaller()` writes the same fields back in the same order. `LocalizedTitle`
 * and `Links` follow the same pattern for the two nested objects, each with its own field array
 * and mapper. Each of the three classes computes its `toString` and `hashCode` once and caches the
 * result in volatile fields.
 */
package com.linecorp.abc.vvid_server.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.linecorp.abc.vvid_server.type.CustomType;

import java.util.Collections;
import java.util.List;

/**
 * `id`, `version`, `createdTime`, `updatedTime`, `publisherId`, `categoryId` and the two id lists
 * are read and written as custom scalars. `hashTags`, `synonyms` and the URL fields are plain
 * strings.
 */
public class BrandFragment implements GraphqlFragment {
  /**
   * The query text sent for this fragment. Each top-level selection here has one entry in
   * `$responseFields`, in the same order, and the two sub-selections match the arrays of
   * `LocalizedTitle` and `Links`. Adding a selection here also needs a new array entry, a field, a
   * constructor parameter, a mapper read and a marshaller write.
   */
  public static final String FRAGMENT_DEFINITION = "fragment BrandFragment on Brand {\n"
      + "  __typename\n"
      + "  id\n"
      + "  version\n"
      + "  createdTime\n"
      + "  updatedTime\n"
      + "  publisherId\n"
      + "  localizedTitle {\n"
      + "    __typename\n"
      + "    name\n"
      + "    description\n"
      + "  }\n"
      + "  categoryId\n"
      + "  hashTags\n"
      + "  coverImageUrl\n"
      + "  profileImageUrl\n"
      + "  sealImageUrl\n"
      + "  synonyms\n"
      + "  relatedBrandIds\n"
      + "  similarBrandIds\n"
      + "  links {\n"
      + "    __typename\n"
      + "    representitiveSiteUrl\n"
      + "    lineOfficialAccount\n"
      + "    twitterUrl\n"
      + "    facebookUrl\n"
      + "    youTubeUrl\n"
      + "  }\n"
      + "  isVisible\n"
      + "  collectionCount\n"
      + "}";

  /**
   * The order of this array is the contract shared by `marshaller()` and `Mapper.map`, which both
   * address entries by fixed index. Indices 1 to 5 and 7 are cast to `CustomTypeField`, so they
   * must stay `forCustomType` entries. The fourth argument is true only for `categoryId`, which
   * matches the constructor leaving only that reference unchecked.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("version", "version", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("createdTime", "createdTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("updatedTime", "updatedTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("publisherId", "publisherId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("localizedTitle", "localizedTitle", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("categoryId", "categoryId", null, true, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("hashTags", "hashTags", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("coverImageUrl", "coverImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("profileImageUrl", "profileImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("sealImageUrl", "sealImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("synonyms", "synonyms", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("relatedBrandIds", "relatedBrandIds", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("similarBrandIds", "similarBrandIds", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("links", "links", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isVisible", "isVisible", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("collectionCount", "collectionCount", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  /**
   * Boxed because it comes from a custom-scalar read. The constructor still requires it to be
   * non-null, so `equals` and `hashCode` can dereference it directly.
   */
  final Long version;

  final String createdTime;

  final String updatedTime;

  final String publisherId;

  final LocalizedTitle localizedTitle;

  /**
   * The only reference field that may be null. `equals` and `hashCode` treat it with explicit null
   * checks.
   */
  final String categoryId;

  /**
   * The list is kept as the reference passed in. Its contents at the first `toString` or
   * `hashCode` call are what those cached results reflect.
   */
  final List<String> hashTags;

  final String coverImageUrl;

  final String profileImageUrl;

  final String sealImageUrl;

  final List<String> synonyms;

  final List<String> relatedBrandIds;

  final List<String> similarBrandIds;

  final Links links;

  final boolean isVisible;

  final int collectionCount;

  /**
   * Filled on the first `toString` call and returned afterwards. Two threads racing on an
   * unchanged object build equal strings, so whichever write lands last gives the same result.
   */
  private transient volatile String $toString;

  /**
   * Valid only once `$hashCodeMemoized` is true. Until then it holds 0, which must not be returned
   * as the hash.
   */
  private transient volatile int $hashCode;

  /**
   * Set after `$hashCode` is written. Because both fields are volatile, a thread that sees true
   * also sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Every reference argument except `categoryId` must be non-null. `isVisible` and
   * `collectionCount` are primitives, so they cannot be null at all.
   */
  public BrandFragment(String __typename, String id, Long version, String createdTime,
      String updatedTime, String publisherId, LocalizedTitle localizedTitle, String categoryId,
      List<String> hashTags, String coverImageUrl, String profileImageUrl, String sealImageUrl,
      List<String> synonyms, List<String> relatedBrandIds, List<String> similarBrandIds,
      Links links, boolean isVisible, int collectionCount) {
    // Each check rejects a null argument with a message naming the field. A response missing a
    // required field therefore fails here, during mapping, rather than later in `equals` or
    // `hashCode`.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.version = Utils.checkNotNull(version, "version == null");
    this.createdTime = Utils.checkNotNull(createdTime, "createdTime == null");
    this.updatedTime = Utils.checkNotNull(updatedTime, "updatedTime == null");
    this.publisherId = Utils.checkNotNull(publisherId, "publisherId == null");
    this.localizedTitle = Utils.checkNotNull(localizedTitle, "localizedTitle == null");
    // Stored without a check because the response field for it is marked optional.
    this.categoryId = categoryId;
    this.hashTags = Utils.checkNotNull(hashTags, "hashTags == null");
    this.coverImageUrl = Utils.checkNotNull(coverImageUrl, "coverImageUrl == null");
    this.profileImageUrl = Utils.checkNotNull(profileImageUrl, "profileImageUrl == null");
    this.sealImageUrl = Utils.checkNotNull(sealImageUrl, "sealImageUrl == null");
    this.synonyms = Utils.checkNotNull(synonyms, "synonyms == null");
    this.relatedBrandIds = Utils.checkNotNull(relatedBrandIds, "relatedBrandIds == null");
    this.similarBrandIds = Utils.checkNotNull(similarBrandIds, "similarBrandIds == null");
    this.links = Utils.checkNotNull(links, "links == null");
    this.isVisible = isVisible;
    this.collectionCount = collectionCount;
  }

  public String __typename() {
    return this.__typename;
  }

  public String id() {
    return this.id;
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

  public String publisherId() {
    return this.publisherId;
  }

  public LocalizedTitle localizedTitle() {
    return this.localizedTitle;
  }

  /**
   * May return null, unlike the other reference getters.
   */
  public String categoryId() {
    return this.categoryId;
  }

  public List<String> hashTags() {
    return this.hashTags;
  }

  public String coverImageUrl() {
    return this.coverImageUrl;
  }

  public String profileImageUrl() {
    return this.profileImageUrl;
  }

  public String sealImageUrl() {
    return this.sealImageUrl;
  }

  public List<String> synonyms() {
    return this.synonyms;
  }

  public List<String> relatedBrandIds() {
    return this.relatedBrandIds;
  }

  public List<String> similarBrandIds() {
    return this.similarBrandIds;
  }

  public Links links() {
    return this.links;
  }

  public boolean isVisible() {
    return this.isVisible;
  }

  public int collectionCount() {
    return this.collectionCount;
  }

  /**
   * Returns a new marshaller on each call that captures this instance's fields. Writes go through
   * `$responseFields` by index, in the same order `Mapper.map` reads them.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // The value is handed to the writer with the custom type named by entry 1 of the array.
        // How it is encoded depends on that type, not on the Java `String` held here.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], version);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], createdTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], updatedTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], publisherId);
        // Nested objects are written through their own marshallers, so `LocalizedTitle` and
        // `Links` each decide their inner layout.
        writer.writeObject($responseFields[6], localizedTitle.marshaller());
        // Written even when null. The field entry is marked optional, so a null value is allowed
        // at this position.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[7], categoryId);
        // The list writer gets the list back as a raw `List` and casts it. Each item goes out as a
        // plain string, and the `hashTags` order is kept.
        writer.writeList($responseFields[8], hashTags, new ResponseWriter.ListWriter() {
          @Override
          public void write(List list, ResponseWriter.ListItemWriter listItemWriter) {
            for (String $item : (List<String>) list) {
              listItemWriter.writeString($item);
            }
          }
        });
        writer.writeString($responseFields[9], coverImageUrl);
        writer.writeString($responseFields[10], profileImageUrl);
        writer.writeString($responseFields[11], sealImageUrl);
        writer.writeList($responseFields[12], synonyms, new ResponseWriter.ListWriter() {
          @Override
          public void write(List list, ResponseWriter.ListItemWriter listItemWriter) {
            for (String $item : (List<String>) list) {
              listItemWriter.writeString($item);
            }
          }
        });
        // Unlike the string lists, these items are written one by one as UUID custom scalars. The
        // loop uses `Object` because `writeCustom` takes any value.
        writer.writeList($responseFields[13], relatedBrandIds, new ResponseWriter.ListWriter() {
          @Override
          public void write(List list, ResponseWriter.ListItemWriter listItemWriter) {
            for (Object $item : (List<Object>) list) {
              listItemWriter.writeCustom(CustomType.UUID, $item);
            }
          }
        });
        writer.writeList($responseFields[14], similarBrandIds, new ResponseWriter.ListWriter() {
          @Override
          public void write(List list, ResponseWriter.ListItemWriter listItemWriter) {
            for (Object $item : (List<Object>) list) {
              listItemWriter.writeCustom(CustomType.UUID, $item);
            }
          }
        });
        writer.writeObject($responseFields[15], links.marshaller());
        // The last two fields are primitives and are written as is, with no null case to handle.
        writer.writeBoolean($responseFields[16], isVisible);
        writer.writeInt($responseFields[17], collectionCount);
      }
    };
  }

  @Override
  public String toString() {
    // Builds the string only on the first call. Nested objects contribute their own cached
    // `toString`, and a null `categoryId` prints as "null".
    if ($toString == null) {
      $toString = "BrandFragment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "version=" + version + ", "
        + "createdTime=" + createdTime + ", "
        + "updatedTime=" + updatedTime + ", "
        + "publisherId=" + publisherId + ", "
        + "localizedTitle=" + localizedTitle + ", "
        + "categoryId=" + categoryId + ", "
        + "hashTags=" + hashTags + ", "
        + "coverImageUrl=" + coverImageUrl + ", "
        + "profileImageUrl=" + profileImageUrl + ", "
        + "sealImageUrl=" + sealImageUrl + ", "
        + "synonyms=" + synonyms + ", "
        + "relatedBrandIds=" + relatedBrandIds + ", "
        + "similarBrandIds=" + similarBrandIds + ", "
        + "links=" + links + ", "
        + "isVisible=" + isVisible + ", "
        + "collectionCount=" + collectionCount
        + "}";
    }
    return $toString;
  }

  /**
   * Compares all 18 fields. Only `categoryId` needs a null-aware test, because the constructor
   * guarantees the other references are non-null and the last two fields are primitives.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // A subclass instance can pass this test because the class is not final. Comparison then uses
    // only the fields declared here.
    if (o instanceof BrandFragment) {
      BrandFragment that = (BrandFragment) o;
      // Lists compare by contents in order, so the same hash tags in a different order make two
      // fragments unequal.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.version.equals(that.version)
       && this.createdTime.equals(that.createdTime)
       && this.updatedTime.equals(that.updatedTime)
       && this.publisherId.equals(that.publisherId)
       && this.localizedTitle.equals(that.localizedTitle)
       && ((this.categoryId == null) ? (that.categoryId == null) : this.categoryId.equals(that.categoryId))
       && this.hashTags.equals(that.hashTags)
       && this.coverImageUrl.equals(that.coverImageUrl)
       && this.profileImageUrl.equals(that.profileImageUrl)
       && this.sealImageUrl.equals(that.sealImageUrl)
       && this.synonyms.equals(that.synonyms)
       && this.relatedBrandIds.equals(that.relatedBrandIds)
       && this.similarBrandIds.equals(that.similarBrandIds)
       && this.links.equals(that.links)
       && this.isVisible == that.isVisible
       && this.collectionCount == that.collectionCount;
    }
    // Anything that is not a `BrandFragment`, including null, is unequal.
    return false;
  }

  /**
   * Folds the fields into `h` in the order they are declared: multiply by 1000003, then XOR the
   * next field's hash. Example: starting from 1, the first step gives 1000003, and a `__typename`
   * hash of 7 turns that into 1000003 ^ 7 = 1000004. The next multiplication overflows `int` and
   * wraps, which is expected.
   */
  @Override
  public int hashCode() {
    // Caching is only valid because every field is final. A list changed after the first call
    // would not be reflected.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= version.hashCode();
      h *= 1000003;
      h ^= createdTime.hashCode();
      h *= 1000003;
      h ^= updatedTime.hashCode();
      h *= 1000003;
      h ^= publisherId.hashCode();
      h *= 1000003;
      h ^= localizedTitle.hashCode();
      h *= 1000003;
      // A null `categoryId` contributes 0, matching `equals`, where two nulls are equal.
      h ^= (categoryId == null) ? 0 : categoryId.hashCode();
      h *= 1000003;
      h ^= hashTags.hashCode();
      h *= 1000003;
      h ^= coverImageUrl.hashCode();
      h *= 1000003;
      h ^= profileImageUrl.hashCode();
      h *= 1000003;
      h ^= sealImageUrl.hashCode();
      h *= 1000003;
      h ^= synonyms.hashCode();
      h *= 1000003;
      h ^= relatedBrandIds.hashCode();
      h *= 1000003;
      h ^= similarBrandIds.hashCode();
      h *= 1000003;
      h ^= links.hashCode();
      h *= 1000003;
      // `Boolean.hashCode` gives 1231 for true and 1237 for false, so the flag still changes `h`.
      h ^= Boolean.valueOf(isVisible).hashCode();
      h *= 1000003;
      // The count is XORed in directly. With a count of 0 the value from the multiplication is
      // kept unchanged.
      h ^= collectionCount;
      // The hash must be stored before the flag is set. In the other order, a second thread could
      // see the flag as true and return the default 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds a `BrandFragment` from a reader positioned on a Brand object. One mapper can be reused
   * for many responses because it holds no per-call state.
   */
  public static final class Mapper implements ResponseFieldMapper<BrandFragment> {
    /**
     * Created once per `Mapper` and reused for every nested `localizedTitle` read, instead of
     * allocating a new mapper each time.
     */
    final LocalizedTitle.Mapper localizedTitleFieldMapper = new LocalizedTitle.Mapper();

    final Links.Mapper linksFieldMapper = new Links.Mapper();

    @Override
    public BrandFragment map(ResponseReader reader) {
      // Reads follow the array order used by `marshaller()`. Every value is read into a local
      // first, so construction happens only after the whole object has been read.
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final Long version = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
      final String createdTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
      final String updatedTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
      final String publisherId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
      // `readObject` hands the callback a reader for the nested object, and the callback delegates
      // to the shared nested mapper.
      final LocalizedTitle localizedTitle = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<LocalizedTitle>() {
        @Override
        public LocalizedTitle read(ResponseReader reader) {
          return localizedTitleFieldMapper.map(reader);
        }
      });
      // May come back null because this field is marked optional. The constructor accepts that.
      final String categoryId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
      final List<String> hashTags = reader.readList($responseFields[8], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      final String coverImageUrl = reader.readString($responseFields[9]);
      final String profileImageUrl = reader.readString($responseFields[10]);
      final String sealImageUrl = reader.readString($responseFields[11]);
      final List<String> synonyms = reader.readList($responseFields[12], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      // Each item is read through the UUID custom type. The values are then kept as `String`
      // elements in the list.
      final List<String> relatedBrandIds = reader.readList($responseFields[13], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readCustomType(CustomType.UUID);
        }
      });
      final List<String> similarBrandIds = reader.readList($responseFields[14], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readCustomType(CustomType.UUID);
        }
      });
      final Links links = reader.readObject($responseFields[15], new ResponseReader.ObjectReader<Links>() {
        @Override
        public Links read(ResponseReader reader) {
          return linksFieldMapper.map(reader);
        }
      });
      // Read into primitives. Null is not a possible value for these two fields in the constructed
      // object.
      final boolean isVisible = reader.readBoolean($responseFields[16]);
      final int collectionCount = reader.readInt($responseFields[17]);
      // Argument order must match the constructor's parameter order. Because several neighbouring
      // parameters are strings or lists of strings, a swap would still compile.
      return new BrandFragment(__typename, id, version, createdTime, updatedTime, publisherId, localizedTitle, categoryId, hashTags, coverImageUrl, profileImageUrl, sealImageUrl, synonyms, relatedBrandIds, similarBrandIds, links, isVisible, collectionCount);
    }
  }

  /**
   * The `localizedTitle` sub-object, with its own field array, caches and mapper, built the same
   * way as the outer class.
   */
  public static class LocalizedTitle {
    /**
     * Indices 0 to 2 are used by both this class's marshaller and its `Mapper`. None of the three
     * fields is optional.
     */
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

    /**
     * All three values are required. A response without `name` or `description` fails here, during
     * mapping.
     */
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

    /**
     * Called from the outer marshaller and writes the three strings in array order.
     */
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

    /**
     * Plain `equals` on all three fields is enough, since the constructor rules out nulls.
     */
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

    /**
     * Same fold as the outer class: with every field hash at 0, the result would be 1000003
     * multiplied three times, wrapping around in `int`.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Memoized through the same hash-then-flag order as the outer class.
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
     * Stateless, and used through the outer `Mapper`'s `localizedTitleFieldMapper`.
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
   * The `links` sub-object. Every field except `__typename` may be absent.
   */
  public static class Links {
    /**
     * All entries except index 0 are marked optional, which matches the constructor checking only
     * `__typename`.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("representitiveSiteUrl", "representitiveSiteUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("lineOfficialAccount", "lineOfficialAccount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("twitterUrl", "twitterUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("facebookUrl", "facebookUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("youTubeUrl", "youTubeUrl", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String representitiveSiteUrl;

    final String lineOfficialAccount;

    final String twitterUrl;

    final String facebookUrl;

    final String youTubeUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only `__typename` is required. Any of the five link fields may be null.
     */
    public Links(String __typename, String representitiveSiteUrl, String lineOfficialAccount,
        String twitterUrl, String facebookUrl, String youTubeUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Each link is stored as given, so null stays null and is written back as null by the
      // marshaller.
      this.representitiveSiteUrl = representitiveSiteUrl;
      this.lineOfficialAccount = lineOfficialAccount;
      this.twitterUrl = twitterUrl;
      this.facebookUrl = facebookUrl;
      this.youTubeUrl = youTubeUrl;
    }

    public String __typename() {
      return this.__typename;
    }

    public String representitiveSiteUrl() {
      return this.representitiveSiteUrl;
    }

    public String lineOfficialAccount() {
      return this.lineOfficialAccount;
    }

    public String twitterUrl() {
      return this.twitterUrl;
    }

    public String facebookUrl() {
      return this.facebookUrl;
    }

    public String youTubeUrl() {
      return this.youTubeUrl;
    }

    /**
     * Writes the six strings in array order, nulls included, because every link entry is optional.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], representitiveSiteUrl);
          writer.writeString($responseFields[2], lineOfficialAccount);
          writer.writeString($responseFields[3], twitterUrl);
          writer.writeString($responseFields[4], facebookUrl);
          writer.writeString($responseFields[5], youTubeUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Links{"
          + "__typename=" + __typename + ", "
          + "representitiveSiteUrl=" + representitiveSiteUrl + ", "
          + "lineOfficialAccount=" + lineOfficialAccount + ", "
          + "twitterUrl=" + twitterUrl + ", "
          + "facebookUrl=" + facebookUrl + ", "
          + "youTubeUrl=" + youTubeUrl
          + "}";
      }
      return $toString;
    }

    /**
     * Two null values for the same link count as equal. A null compared with an empty string does
     * not.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Links) {
        Links that = (Links) o;
        // Every link goes through a null-aware comparison because the constructor allows nulls for
        // all of them.
        return this.__typename.equals(that.__typename)
         && ((this.representitiveSiteUrl == null) ? (that.representitiveSiteUrl == null) : this.representitiveSiteUrl.equals(that.representitiveSiteUrl))
         && ((this.lineOfficialAccount == null) ? (that.lineOfficialAccount == null) : this.lineOfficialAccount.equals(that.lineOfficialAccount))
         && ((this.twitterUrl == null) ? (that.twitterUrl == null) : this.twitterUrl.equals(that.twitterUrl))
         && ((this.facebookUrl == null) ? (that.facebookUrl == null) : this.facebookUrl.equals(that.facebookUrl))
         && ((this.youTubeUrl == null) ? (that.youTubeUrl == null) : this.youTubeUrl.equals(that.youTubeUrl));
      }
      return false;
    }

    /**
     * Each null link contributes 0 after its multiplication step, matching how `equals` treats two
     * nulls as equal.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // A null here and a link whose string hash is 0 fold in the same way. That is allowed
        // because only equal objects need equal hashes.
        h ^= (representitiveSiteUrl == null) ? 0 : representitiveSiteUrl.hashCode();
        h *= 1000003;
        h ^= (lineOfficialAccount == null) ? 0 : lineOfficialAccount.hashCode();
        h *= 1000003;
        h ^= (twitterUrl == null) ? 0 : twitterUrl.hashCode();
        h *= 1000003;
        h ^= (facebookUrl == null) ? 0 : facebookUrl.hashCode();
        h *= 1000003;
        h ^= (youTubeUrl == null) ? 0 : youTubeUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper, reached through the outer `Mapper`'s `linksFieldMapper`.
     */
    public static final class Mapper implements ResponseFieldMapper<Links> {
      @Override
      public Links map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Returns null for an absent link. That null passes straight through to the constructor.
        final String representitiveSiteUrl = reader.readString($responseFields[1]);
        final String lineOfficialAccount = reader.readString($responseFields[2]);
        final String twitterUrl = reader.readString($responseFields[3]);
        final String facebookUrl = reader.readString($responseFields[4]);
        final String youTubeUrl = reader.readString($responseFields[5]);
        return new Links(__typename, representitiveSiteUrl, lineOfficialAccount, twitterUrl, facebookUrl, youTubeUrl);
      }
    }
  }
}
