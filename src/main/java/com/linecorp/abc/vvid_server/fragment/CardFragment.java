/*
 * Reads one card record out of a GraphQL response and writes it back, with a nested title object
 * and a content object whose shape depends on its type. CardFragment.Mapper walks the shared
 * $responseFields table in order, hands the title to LocalizedTitle.Mapper and the content to
 * Content.Mapper, then passes everything to the constructor. Content.Mapper tries one typed reader
 * per known content type and falls back to a typename-only value when none applies. marshaller()
 * goes the other way, emitting the same fields at the same table positions and delegating nested
 * objects to their own marshallers. Every value class rejects null object fields at construction,
 * never changes afterwards, and caches its toString and hashCode on first use.
 */
package com.linecorp.abc.vvid_server.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.linecorp.abc.vvid_server.type.Brush;
import com.linecorp.abc.vvid_server.type.CardContentFilter;
import com.linecorp.abc.vvid_server.type.CustomType;
import com.linecorp.abc.vvid_server.type.HologramPattern;
import com.linecorp.abc.vvid_server.type.SlideTransition;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Value object for one card. Its twenty fields line up one to one, and in the same order, with the
 * twenty entries of $responseFields, which is also the order the constructor takes them, marshal
 * writes them and Mapper reads them. GraphqlFragment is the Apollo interface through which the
 * runtime asks this object for marshaller() when the card has to be written out again.
 */
public class CardFragment implements GraphqlFragment {
  /**
   * GraphQL text of the fragment. It selects every field this class holds and, inside content, one
   * inline "... on" block per concrete content type. Field names here must agree with the names in
   * the ResponseField tables, because values are read back by those names. Adding a content type
   * therefore needs a new block here, a new As class with its own table and mapper, and a new
   * type-conditioned entry plus attempt in Content.Mapper.
   */
  public static final String FRAGMENT_DEFINITION = "fragment CardFragment on Card {\n"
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
      + "}";

  /**
   * Ordered field descriptors shared by marshal and map, which both address entries by fixed
   * index, so index 8 must stay localizedTitle and index 15 content. Each entry passes null for
   * arguments, false for optional and an empty condition list; custom-type entries also name the
   * CustomType scalar through which the value is converted. Inserting or moving an entry shifts
   * every later index and must be mirrored in both marshal and map, or values land under the wrong
   * names.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("hashTags", "hashTags", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("version", "version", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("createdTime", "createdTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("updatedTime", "updatedTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("collectionId", "collectionId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("number", "number", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("localizedTitle", "localizedTitle", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("synonyms", "synonyms", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("brandIds", "brandIds", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("hasAudio", "hasAudio", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("tier", "tier", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("contentType", "contentType", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("drawnCount", "drawnCount", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("content", "content", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("backsideImageUrl", "backsideImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("frameImageUrl", "frameImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("thumbnailImageUrl", "thumbnailImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("imageUrl", "imageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * Concrete GraphQL type name reported by the server; it is always the first field read and the
   * first written.
   */
  final @NotNull String __typename;

  /**
   * Declared as the ID custom scalar but held as a String; whatever the ID conversion produces is
   * cast to String when Mapper assigns it, so a conversion yielding another type fails there with
   * ClassCastException.
   */
  final @NotNull String id;

  /**
   * Tags as plain strings, written item by item with writeString in marshal and read back item by
   * item with readString in Mapper, so list order is kept in both directions.
   */
  final @NotNull List<String> hashTags;

  /**
   * Held as a boxed Long from the LONG custom scalar. Being an object, it goes through the
   * constructor's null check, and equals compares it by value with Long.equals, so two cards with
   * version 5 compare equal even if the Long objects differ.
   */
  final @NotNull Long version;

  /**
   * DATETIME scalar held as a String, so equality and hashing are textual: two strings naming the
   * same instant in different formats make two cards unequal.
   */
  final @NotNull String createdTime;

  final @NotNull String updatedTime;

  /**
   * UUID scalar held as a String, compared and hashed as text.
   */
  final @NotNull String collectionId;

  /**
   * Primitive int, so the constructor has no null check for it; equals compares it with == and
   * hashCode xors it in directly.
   */
  final int number;

  /**
   * Nested title object, built by LocalizedTitle.Mapper while reading and written by
   * LocalizedTitle's own marshaller.
   */
  final @NotNull LocalizedTitle localizedTitle;

  final @NotNull List<String> synonyms;

  /**
   * Brand identifiers as strings; marshal writes each one as a UUID custom value and Mapper reads
   * each back through the same UUID scalar and casts it to String, so both directions go through
   * one conversion.
   */
  final @NotNull List<String> brandIds;

  /**
   * Primitive flag; hashCode folds it in through Boolean.valueOf(hasAudio).hashCode(), which is
   * 1231 for true and 1237 for false.
   */
  final boolean hasAudio;

  /**
   * Primitive int, xored directly into the hash and compared with ==.
   */
  final int tier;

  /**
   * Plain string kept separately from content.__typename(); nothing in this class checks that the
   * two agree.
   */
  final @NotNull String contentType;

  /**
   * LONG custom scalar held as a boxed Long, compared by value in equals.
   */
  final @NotNull Long drawnCount;

  /**
   * One of the Content implementations, chosen by Content.Mapper from the content object's
   * __typename at read time; equals and hashCode dispatch to that concrete class.
   */
  final @NotNull Content content;

  /**
   * Top-level image URL, independent of the same-named fields inside AsImageViewCardContent; the
   * two are read from different levels of the response.
   */
  final @NotNull String backsideImageUrl;

  final @NotNull String frameImageUrl;

  final @NotNull String thumbnailImageUrl;

  final @NotNull String imageUrl;

  /**
   * Cached toString text, null until first built. transient keeps it out of any Java serialization
   * of the object and volatile makes a string built on one thread visible to others.
   */
  private transient volatile String $toString;

  /**
   * Cached hash value; meaningful only once $hashCodeMemoized is true, because 0 is a legal hash
   * and cannot itself mean not yet computed.
   */
  private transient volatile int $hashCode;

  /**
   * Set to true only after $hashCode has been stored, so a thread that reads true also sees the
   * stored hash through the volatile write order.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Takes every field in table order. Primitives are stored as given; every reference is passed
   * through Utils.checkNotNull, which throws NullPointerException carrying the "field == null"
   * message, so a response missing any object field fails here and no half-filled card exists.
   * Lists are stored as the very references passed in, not copies.
   */
  public CardFragment(@NotNull String __typename, @NotNull String id, @NotNull List<String> hashTags,
      @NotNull Long version, @NotNull String createdTime, @NotNull String updatedTime,
      @NotNull String collectionId, int number, @NotNull LocalizedTitle localizedTitle,
      @NotNull List<String> synonyms, @NotNull List<String> brandIds, boolean hasAudio, int tier,
      @NotNull String contentType, @NotNull Long drawnCount, @NotNull Content content,
      @NotNull String backsideImageUrl, @NotNull String frameImageUrl,
      @NotNull String thumbnailImageUrl, @NotNull String imageUrl) {
    // Checks run in parameter order, so when several values are null the exception names the first
    // one in this sequence.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.hashTags = Utils.checkNotNull(hashTags, "hashTags == null");
    this.version = Utils.checkNotNull(version, "version == null");
    this.createdTime = Utils.checkNotNull(createdTime, "createdTime == null");
    this.updatedTime = Utils.checkNotNull(updatedTime, "updatedTime == null");
    this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
    // No null check is possible or needed for the primitive number, hasAudio and tier fields.
    this.number = number;
    this.localizedTitle = Utils.checkNotNull(localizedTitle, "localizedTitle == null");
    this.synonyms = Utils.checkNotNull(synonyms, "synonyms == null");
    this.brandIds = Utils.checkNotNull(brandIds, "brandIds == null");
    this.hasAudio = hasAudio;
    this.tier = tier;
    this.contentType = Utils.checkNotNull(contentType, "contentType == null");
    this.drawnCount = Utils.checkNotNull(drawnCount, "drawnCount == null");
    this.content = Utils.checkNotNull(content, "content == null");
    this.backsideImageUrl = Utils.checkNotNull(backsideImageUrl, "backsideImageUrl == null");
    this.frameImageUrl = Utils.checkNotNull(frameImageUrl, "frameImageUrl == null");
    this.thumbnailImageUrl = Utils.checkNotNull(thumbnailImageUrl, "thumbnailImageUrl == null");
    this.imageUrl = Utils.checkNotNull(imageUrl, "imageUrl == null");
  }

  public @NotNull String __typename() {
    return this.__typename;
  }

  public @NotNull String id() {
    return this.id;
  }

  /**
   * Returns the stored list itself. Because toString and hashCode are cached on first use, the
   * list must not be changed afterwards, or later cached results and equals would disagree.
   */
  public @NotNull List<String> hashTags() {
    return this.hashTags;
  }

  public @NotNull Long version() {
    return this.version;
  }

  public @NotNull String createdTime() {
    return this.createdTime;
  }

  public @NotNull String updatedTime() {
    return this.updatedTime;
  }

  public @NotNull String collectionId() {
    return this.collectionId;
  }

  public int number() {
    return this.number;
  }

  public @NotNull LocalizedTitle localizedTitle() {
    return this.localizedTitle;
  }

  public @NotNull List<String> synonyms() {
    return this.synonyms;
  }

  public @NotNull List<String> brandIds() {
    return this.brandIds;
  }

  public boolean hasAudio() {
    return this.hasAudio;
  }

  public int tier() {
    return this.tier;
  }

  public @NotNull String contentType() {
    return this.contentType;
  }

  public @NotNull Long drawnCount() {
    return this.drawnCount;
  }

  public @NotNull Content content() {
    return this.content;
  }

  public @NotNull String backsideImageUrl() {
    return this.backsideImageUrl;
  }

  public @NotNull String frameImageUrl() {
    return this.frameImageUrl;
  }

  public @NotNull String thumbnailImageUrl() {
    return this.thumbnailImageUrl;
  }

  public @NotNull String imageUrl() {
    return this.imageUrl;
  }

  /**
   * Returns a new anonymous marshaller on each call; it reads this instance's fields only when
   * marshal runs, writing field i with table entry i for i from 0 to 19. The warning suppression
   * covers the unchecked casts of the raw List parameters in the list callbacks.
   */
  @SuppressWarnings("ALL")
  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // The type name goes out first, mirroring how Mapper reads it first.
        writer.writeString($responseFields[0], CardFragment.this.__typename);
        // The cast is needed because the array's element type is ResponseField while writeCustom
        // takes a CustomTypeField; entry 1 is built with forCustomType, so the cast holds, but
        // turning that entry into forString would make this line throw ClassCastException.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], CardFragment.this.id);
        // The writer calls back with the list and an item writer; the loop writes every tag in
        // list order, and an empty list produces a list with no items.
        writer.writeList($responseFields[2], CardFragment.this.hashTags, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // The raw list is cast unchecked to List<String>; a non-string element would fail here
            // with ClassCastException during the loop.
            for (String $item : (List<String>)items) {
              listItemWriter.writeString($item);
            }
          }
        });
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], CardFragment.this.version);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], CardFragment.this.createdTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], CardFragment.this.updatedTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[6], CardFragment.this.collectionId);
        writer.writeInt($responseFields[7], CardFragment.this.number);
        // The nested title is written through its own marshaller, which emits its three fields
        // under this field's name.
        writer.writeObject($responseFields[8], CardFragment.this.localizedTitle.marshaller());
        writer.writeList($responseFields[9], CardFragment.this.synonyms, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (String $item : (List<String>)items) {
              listItemWriter.writeString($item);
            }
          }
        });
        // Each brand id goes out as a UUID custom value, the same scalar Mapper reads it back
        // through, so one conversion governs both directions.
        writer.writeList($responseFields[10], CardFragment.this.brandIds, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // Items are iterated as Object because writeCustom accepts any value and leaves the
            // conversion to the UUID scalar.
            for (Object $item : (List<Object>)items) {
              listItemWriter.writeCustom(CustomType.UUID, $item);
            }
          }
        });
        // Primitives are written directly; they were never null to begin with.
        writer.writeBoolean($responseFields[11], CardFragment.this.hasAudio);
        writer.writeInt($responseFields[12], CardFragment.this.tier);
        writer.writeString($responseFields[13], CardFragment.this.contentType);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[14], CardFragment.this.drawnCount);
        // content's marshaller belongs to whichever Content implementation was mapped, so only
        // that subtype's fields are written; a fallback AsCardContentUnion writes just its type
        // name.
        writer.writeObject($responseFields[15], CardFragment.this.content.marshaller());
        // The four top-level URLs occupy indices 16 to 19, the last entries of the table.
        writer.writeString($responseFields[16], CardFragment.this.backsideImageUrl);
        writer.writeString($responseFields[17], CardFragment.this.frameImageUrl);
        writer.writeString($responseFields[18], CardFragment.this.thumbnailImageUrl);
        writer.writeString($responseFields[19], CardFragment.this.imageUrl);
      }
    };
  }

  @Override
  public String toString() {
    // Built only when absent. Two threads racing here may both build it, but the fields are final,
    // so both produce the same text and either write leaves a correct value.
    if ($toString == null) {
      $toString = "CardFragment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "hashTags=" + hashTags + ", "
        + "version=" + version + ", "
        + "createdTime=" + createdTime + ", "
        + "updatedTime=" + updatedTime + ", "
        + "collectionId=" + collectionId + ", "
        + "number=" + number + ", "
        + "localizedTitle=" + localizedTitle + ", "
        + "synonyms=" + synonyms + ", "
        + "brandIds=" + brandIds + ", "
        + "hasAudio=" + hasAudio + ", "
        + "tier=" + tier + ", "
        + "contentType=" + contentType + ", "
        + "drawnCount=" + drawnCount + ", "
        + "content=" + content + ", "
        + "backsideImageUrl=" + backsideImageUrl + ", "
        + "frameImageUrl=" + frameImageUrl + ", "
        + "thumbnailImageUrl=" + thumbnailImageUrl + ", "
        + "imageUrl=" + imageUrl
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut: an object always equals itself, and the field-by-field comparison is
    // skipped.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false without touching any field.
    if (o instanceof CardFragment) {
      CardFragment that = (CardFragment) o;
      // Compares every field in table order and stops at the first difference. References use
      // equals, primitives use ==; content compares through its concrete class, and since each
      // Content class tests instanceof its own type, cards with different content types are never
      // equal.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.hashTags.equals(that.hashTags)
       && this.version.equals(that.version)
       && this.createdTime.equals(that.createdTime)
       && this.updatedTime.equals(that.updatedTime)
       && this.collectionId.equals(that.collectionId)
       && this.number == that.number
       && this.localizedTitle.equals(that.localizedTitle)
       && this.synonyms.equals(that.synonyms)
       && this.brandIds.equals(that.brandIds)
       && this.hasAudio == that.hasAudio
       && this.tier == that.tier
       && this.contentType.equals(that.contentType)
       && this.drawnCount.equals(that.drawnCount)
       && this.content.equals(that.content)
       && this.backsideImageUrl.equals(that.backsideImageUrl)
       && this.frameImageUrl.equals(that.frameImageUrl)
       && this.thumbnailImageUrl.equals(that.thumbnailImageUrl)
       && this.imageUrl.equals(that.imageUrl);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is computed once and then served from $hashCode; recomputation by a racing thread
    // gives the same value because every input field is final.
    if (!$hashCodeMemoized) {
      // Starts at 1 and, for each field in table order, multiplies by 1000003 and then xors in
      // that field's hash. int arithmetic wraps modulo 2 to the 32nd, so overflow is part of the
      // mixing, not an error.
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= this.hashTags.hashCode();
      h *= 1000003;
      h ^= this.version.hashCode();
      h *= 1000003;
      h ^= this.createdTime.hashCode();
      h *= 1000003;
      h ^= this.updatedTime.hashCode();
      h *= 1000003;
      h ^= this.collectionId.hashCode();
      h *= 1000003;
      // An int is its own hash, so number is xored in unchanged; 7 flips the lowest three bits of
      // the running value.
      h ^= this.number;
      h *= 1000003;
      h ^= this.localizedTitle.hashCode();
      h *= 1000003;
      h ^= this.synonyms.hashCode();
      h *= 1000003;
      h ^= this.brandIds.hashCode();
      h *= 1000003;
      // Boxed so the Boolean hash is used: 1231 when true, 1237 when false.
      h ^= Boolean.valueOf(this.hasAudio).hashCode();
      h *= 1000003;
      h ^= this.tier;
      h *= 1000003;
      h ^= this.contentType.hashCode();
      h *= 1000003;
      h ^= this.drawnCount.hashCode();
      h *= 1000003;
      h ^= this.content.hashCode();
      h *= 1000003;
      h ^= this.backsideImageUrl.hashCode();
      h *= 1000003;
      h ^= this.frameImageUrl.hashCode();
      h *= 1000003;
      h ^= this.thumbnailImageUrl.hashCode();
      h *= 1000003;
      h ^= this.imageUrl.hashCode();
      // The hash is stored before the flag is raised; if the order were swapped, another thread
      // could see the flag true and return the initial 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Turns a response reader positioned at a card into a CardFragment by reading every field in
   * table order and then calling the constructor, which performs the null checks. The two child
   * mappers are created once with this Mapper and reused on each map call; nothing in the Mapper
   * changes between calls.
   */
  public static final class Mapper implements ResponseFieldMapper<CardFragment> {
    /**
     * Reused for each card's localizedTitle; it holds no per-call state.
     */
    final LocalizedTitle.Mapper localizedTitleFieldMapper = new LocalizedTitle.Mapper();

    /**
     * Reused for each card's content object; it carries the per-type mappers that decide which
     * Content implementation is built.
     */
    final Content.Mapper contentFieldMapper = new Content.Mapper();

    @Override
    public CardFragment map(ResponseReader reader) {
      // Reads follow table order, so index k here names the same field as index k in marshal.
      final String __typename = reader.readString($responseFields[0]);
      // readCustomType is generic; the value from the ID scalar is cast to String on assignment
      // and fails with ClassCastException if the conversion yields another type.
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      // The callback runs once per list element and returns its string; readList gathers the
      // results in element order.
      final List<String> hashTags = reader.readList($responseFields[2], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      // Same generic mechanism as id, here cast to Long from the LONG scalar.
      final Long version = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
      final String createdTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
      final String updatedTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
      final String collectionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[6]);
      // Stored into a primitive; if the reader hands back a boxed null, unboxing throws
      // NullPointerException here, before the constructor runs.
      final int number = reader.readInt($responseFields[7]);
      // The reader passes a sub-reader scoped to the localizedTitle object, and the shared title
      // mapper reads its three fields from it.
      final LocalizedTitle localizedTitle = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<LocalizedTitle>() {
        @Override
        public LocalizedTitle read(ResponseReader reader) {
          return localizedTitleFieldMapper.map(reader);
        }
      });
      final List<String> synonyms = reader.readList($responseFields[9], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      // Each element is read through the UUID scalar and cast to String; an element converted to
      // another type throws ClassCastException at this cast.
      final List<String> brandIds = reader.readList($responseFields[10], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return (String) listItemReader.readCustomType(CustomType.UUID);
        }
      });
      // Primitive targets again: hasAudio and tier cannot hold null, so a boxed null from the
      // reader fails at unboxing.
      final boolean hasAudio = reader.readBoolean($responseFields[11]);
      final int tier = reader.readInt($responseFields[12]);
      final String contentType = reader.readString($responseFields[13]);
      final Long drawnCount = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[14]);
      // Content.Mapper decides the concrete subtype from the sub-reader and returns it typed as
      // the Content interface.
      final Content content = reader.readObject($responseFields[15], new ResponseReader.ObjectReader<Content>() {
        @Override
        public Content read(ResponseReader reader) {
          return contentFieldMapper.map(reader);
        }
      });
      final String backsideImageUrl = reader.readString($responseFields[16]);
      final String frameImageUrl = reader.readString($responseFields[17]);
      final String thumbnailImageUrl = reader.readString($responseFields[18]);
      final String imageUrl = reader.readString($responseFields[19]);
      // Any null collected above reaches the constructor and is rejected there with a message
      // naming the field.
      return new CardFragment(__typename, id, hashTags, version, createdTime, updatedTime, collectionId, number, localizedTitle, synonyms, brandIds, hasAudio, tier, contentType, drawnCount, content, backsideImageUrl, frameImageUrl, thumbnailImageUrl, imageUrl);
    }
  }

  /**
   * The card's title block with name and description. It follows the same pattern as CardFragment
   * on a small scale: a field table, a constructor with null checks, a marshaller, cached toString
   * and hashCode, and a Mapper.
   */
  public static class LocalizedTitle {
    /**
     * Three descriptors at fixed positions 0 to 2, indexed by both marshal and map.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String name;

    final @NotNull String description;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three values are required; a null one throws NullPointerException naming it.
     */
    public LocalizedTitle(@NotNull String __typename, @NotNull String name,
        @NotNull String description) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.description = Utils.checkNotNull(description, "description == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String name() {
      return this.name;
    }

    public @NotNull String description() {
      return this.description;
    }

    @SuppressWarnings("ALL")
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], LocalizedTitle.this.__typename);
          writer.writeString($responseFields[1], LocalizedTitle.this.name);
          writer.writeString($responseFields[2], LocalizedTitle.this.description);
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
      // Only another LocalizedTitle can be equal; values are compared in table order.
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
      // Same multiply-by-1000003-then-xor scheme as CardFragment, applied to three strings,
      // computed once and cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.description.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three strings in table order; a missing value reaches the constructor as null and
     * is rejected there.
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
   * Common view of every content shape. It exposes only the type name and a marshaller, so code
   * wanting type-specific fields must test and cast to the concrete As class.
   */
  public interface Content {
    @NotNull String __typename();

    ResponseFieldMarshaller marshaller();

    /**
     * Chooses the concrete Content class for one content object. It owns one mapper per known
     * content type and one fallback mapper, all created once with this Mapper and reused on each
     * call.
     */
    final class Mapper implements ResponseFieldMapper<Content> {
      /**
       * Sixteen fragment descriptors, each carrying a type condition naming one content type.
       * Entry k is paired with the k-th attempt in map, so the position of a name here must match
       * the mapper used with it.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"ImageViewCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"VideoAutoPlayCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"SoundAutoPlayCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"HoldAndTapImageCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"HoldAndTapVideoCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"HologramCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"LongPressFilterCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"RubCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"SlideTransitionCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"SnapshotCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"StepByStepCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"TapToggleCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"TimeBasedVideoCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"TimeBasedImageCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"TwoButtonChoiceImageCardContent"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"TwoButtonChoiceVideoCardContent"})))
      };

      /**
       * Each typed mapper is used only when its type condition applies; none of them is touched
       * for other content types.
       */
      final AsImageViewCardContent.Mapper asImageViewCardContentFieldMapper = new AsImageViewCardContent.Mapper();

      final AsVideoAutoPlayCardContent.Mapper asVideoAutoPlayCardContentFieldMapper = new AsVideoAutoPlayCardContent.Mapper();

      final AsSoundAutoPlayCardContent.Mapper asSoundAutoPlayCardContentFieldMapper = new AsSoundAutoPlayCardContent.Mapper();

      final AsHoldAndTapImageCardContent.Mapper asHoldAndTapImageCardContentFieldMapper = new AsHoldAndTapImageCardContent.Mapper();

      final AsHoldAndTapVideoCardContent.Mapper asHoldAndTapVideoCardContentFieldMapper = new AsHoldAndTapVideoCardContent.Mapper();

      final AsHologramCardContent.Mapper asHologramCardContentFieldMapper = new AsHologramCardContent.Mapper();

      final AsLongPressFilterCardContent.Mapper asLongPressFilterCardContentFieldMapper = new AsLongPressFilterCardContent.Mapper();

      final AsRubCardContent.Mapper asRubCardContentFieldMapper = new AsRubCardContent.Mapper();

      final AsSlideTransitionCardContent.Mapper asSlideTransitionCardContentFieldMapper = new AsSlideTransitionCardContent.Mapper();

      final AsSnapshotCardContent.Mapper asSnapshotCardContentFieldMapper = new AsSnapshotCardContent.Mapper();

      final AsStepByStepCardContent.Mapper asStepByStepCardContentFieldMapper = new AsStepByStepCardContent.Mapper();

      final AsTapToggleCardContent.Mapper asTapToggleCardContentFieldMapper = new AsTapToggleCardContent.Mapper();

      final AsTimeBasedVideoCardContent.Mapper asTimeBasedVideoCardContentFieldMapper = new AsTimeBasedVideoCardContent.Mapper();

      final AsTimeBasedImageCardContent.Mapper asTimeBasedImageCardContentFieldMapper = new AsTimeBasedImageCardContent.Mapper();

      final AsTwoButtonChoiceImageCardContent.Mapper asTwoButtonChoiceImageCardContentFieldMapper = new AsTwoButtonChoiceImageCardContent.Mapper();

      final AsTwoButtonChoiceVideoCardContent.Mapper asTwoButtonChoiceVideoCardContentFieldMapper = new AsTwoButtonChoiceVideoCardContent.Mapper();

      /**
       * Fallback used only after all sixteen typed attempts return null.
       */
      final AsCardContentUnion.Mapper asCardContentUnionFieldMapper = new AsCardContentUnion.Mapper();

      /**
       * Tries the sixteen typed readers in table order; a null result means that candidate did not
       * apply and the next one is tried, and the first non-null value is returned at once. The
       * names are distinct, so a content typed TimeBasedImageCardContent passes through thirteen
       * null results at indices 0 to 12 before index 13 returns it.
       */
      @Override
      public Content map(ResponseReader reader) {
        final AsImageViewCardContent asImageViewCardContent = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsImageViewCardContent>() {
          @Override
          public AsImageViewCardContent read(ResponseReader reader) {
            return asImageViewCardContentFieldMapper.map(reader);
          }
        });
        // A non-null value is returned immediately; no later candidate is consulted.
        if (asImageViewCardContent != null) {
          return asImageViewCardContent;
        }
        final AsVideoAutoPlayCardContent asVideoAutoPlayCardContent = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<AsVideoAutoPlayCardContent>() {
          @Override
          public AsVideoAutoPlayCardContent read(ResponseReader reader) {
            return asVideoAutoPlayCardContentFieldMapper.map(reader);
          }
        });
        if (asVideoAutoPlayCardContent != null) {
          return asVideoAutoPlayCardContent;
        }
        final AsSoundAutoPlayCardContent asSoundAutoPlayCardContent = reader.readFragment($responseFields[2], new ResponseReader.ObjectReader<AsSoundAutoPlayCardContent>() {
          @Override
          public AsSoundAutoPlayCardContent read(ResponseReader reader) {
            return asSoundAutoPlayCardContentFieldMapper.map(reader);
          }
        });
        if (asSoundAutoPlayCardContent != null) {
          return asSoundAutoPlayCardContent;
        }
        final AsHoldAndTapImageCardContent asHoldAndTapImageCardContent = reader.readFragment($responseFields[3], new ResponseReader.ObjectReader<AsHoldAndTapImageCardContent>() {
          @Override
          public AsHoldAndTapImageCardContent read(ResponseReader reader) {
            return asHoldAndTapImageCardContentFieldMapper.map(reader);
          }
        });
        if (asHoldAndTapImageCardContent != null) {
          return asHoldAndTapImageCardContent;
        }
        final AsHoldAndTapVideoCardContent asHoldAndTapVideoCardContent = reader.readFragment($responseFields[4], new ResponseReader.ObjectReader<AsHoldAndTapVideoCardContent>() {
          @Override
          public AsHoldAndTapVideoCardContent read(ResponseReader reader) {
            return asHoldAndTapVideoCardContentFieldMapper.map(reader);
          }
        });
        if (asHoldAndTapVideoCardContent != null) {
          return asHoldAndTapVideoCardContent;
        }
        final AsHologramCardContent asHologramCardContent = reader.readFragment($responseFields[5], new ResponseReader.ObjectReader<AsHologramCardContent>() {
          @Override
          public AsHologramCardContent read(ResponseReader reader) {
            return asHologramCardContentFieldMapper.map(reader);
          }
        });
        if (asHologramCardContent != null) {
          return asHologramCardContent;
        }
        final AsLongPressFilterCardContent asLongPressFilterCardContent = reader.readFragment($responseFields[6], new ResponseReader.ObjectReader<AsLongPressFilterCardContent>() {
          @Override
          public AsLongPressFilterCardContent read(ResponseReader reader) {
            return asLongPressFilterCardContentFieldMapper.map(reader);
          }
        });
        if (asLongPressFilterCardContent != null) {
          return asLongPressFilterCardContent;
        }
        final AsRubCardContent asRubCardContent = reader.readFragment($responseFields[7], new ResponseReader.ObjectReader<AsRubCardContent>() {
          @Override
          public AsRubCardContent read(ResponseReader reader) {
            return asRubCardContentFieldMapper.map(reader);
          }
        });
        if (asRubCardContent != null) {
          return asRubCardContent;
        }
        final AsSlideTransitionCardContent asSlideTransitionCardContent = reader.readFragment($responseFields[8], new ResponseReader.ObjectReader<AsSlideTransitionCardContent>() {
          @Override
          public AsSlideTransitionCardContent read(ResponseReader reader) {
            return asSlideTransitionCardContentFieldMapper.map(reader);
          }
        });
        if (asSlideTransitionCardContent != null) {
          return asSlideTransitionCardContent;
        }
        final AsSnapshotCardContent asSnapshotCardContent = reader.readFragment($responseFields[9], new ResponseReader.ObjectReader<AsSnapshotCardContent>() {
          @Override
          public AsSnapshotCardContent read(ResponseReader reader) {
            return asSnapshotCardContentFieldMapper.map(reader);
          }
        });
        if (asSnapshotCardContent != null) {
          return asSnapshotCardContent;
        }
        final AsStepByStepCardContent asStepByStepCardContent = reader.readFragment($responseFields[10], new ResponseReader.ObjectReader<AsStepByStepCardContent>() {
          @Override
          public AsStepByStepCardContent read(ResponseReader reader) {
            return asStepByStepCardContentFieldMapper.map(reader);
          }
        });
        if (asStepByStepCardContent != null) {
          return asStepByStepCardContent;
        }
        final AsTapToggleCardContent asTapToggleCardContent = reader.readFragment($responseFields[11], new ResponseReader.ObjectReader<AsTapToggleCardContent>() {
          @Override
          public AsTapToggleCardContent read(ResponseReader reader) {
            return asTapToggleCardContentFieldMapper.map(reader);
          }
        });
        if (asTapToggleCardContent != null) {
          return asTapToggleCardContent;
        }
        final AsTimeBasedVideoCardContent asTimeBasedVideoCardContent = reader.readFragment($responseFields[12], new ResponseReader.ObjectReader<AsTimeBasedVideoCardContent>() {
          @Override
          public AsTimeBasedVideoCardContent read(ResponseReader reader) {
            return asTimeBasedVideoCardContentFieldMapper.map(reader);
          }
        });
        if (asTimeBasedVideoCardContent != null) {
          return asTimeBasedVideoCardContent;
        }
        final AsTimeBasedImageCardContent asTimeBasedImageCardContent = reader.readFragment($responseFields[13], new ResponseReader.ObjectReader<AsTimeBasedImageCardContent>() {
          @Override
          public AsTimeBasedImageCardContent read(ResponseReader reader) {
            return asTimeBasedImageCardContentFieldMapper.map(reader);
          }
        });
        if (asTimeBasedImageCardContent != null) {
          return asTimeBasedImageCardContent;
        }
        final AsTwoButtonChoiceImageCardContent asTwoButtonChoiceImageCardContent = reader.readFragment($responseFields[14], new ResponseReader.ObjectReader<AsTwoButtonChoiceImageCardContent>() {
          @Override
          public AsTwoButtonChoiceImageCardContent read(ResponseReader reader) {
            return asTwoButtonChoiceImageCardContentFieldMapper.map(reader);
          }
        });
        if (asTwoButtonChoiceImageCardContent != null) {
          return asTwoButtonChoiceImageCardContent;
        }
        final AsTwoButtonChoiceVideoCardContent asTwoButtonChoiceVideoCardContent = reader.readFragment($responseFields[15], new ResponseReader.ObjectReader<AsTwoButtonChoiceVideoCardContent>() {
          @Override
          public AsTwoButtonChoiceVideoCardContent read(ResponseReader reader) {
            return asTwoButtonChoiceVideoCardContentFieldMapper.map(reader);
          }
        });
        if (asTwoButtonChoiceVideoCardContent != null) {
          return asTwoButtonChoiceVideoCardContent;
        }
        // Reached for any type name outside the sixteen: the result keeps only __typename, so
        // type-specific fields of that content are not kept.
        return asCardContentUnionFieldMapper.map(reader);
      }
    }
  }

  /**
   * One timed entry inside AsTimeBasedImageCardContent. It has the same four fields as SubContent
   * but is a separate class, and because equals tests instanceof SubContent1, a SubContent1 never
   * equals a SubContent holding the same values.
   */
  public static class SubContent1 {
    /**
     * Four descriptors at fixed positions; the two offsets are plain ints.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("contentUrl", "contentUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forInt("minutesOffsetFrom", "minutesOffsetFrom", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forInt("minutesOffsetTo", "minutesOffsetTo", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String contentUrl;

    /**
     * Stored as received; the constructor does not compare it with minutesOffsetTo.
     */
    final int minutesOffsetFrom;

    final int minutesOffsetTo;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the two strings are null-checked; the int offsets are taken as they are, including
     * negative values.
     */
    public SubContent1(@NotNull String __typename, @NotNull String contentUrl,
        int minutesOffsetFrom, int minutesOffsetTo) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.contentUrl = Utils.checkNotNull(contentUrl, "contentUrl == null");
      this.minutesOffsetFrom = minutesOffsetFrom;
      this.minutesOffsetTo = minutesOffsetTo;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String contentUrl() {
      return this.contentUrl;
    }

    public int minutesOffsetFrom() {
      return this.minutesOffsetFrom;
    }

    public int minutesOffsetTo() {
      return this.minutesOffsetTo;
    }

    @SuppressWarnings("ALL")
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], SubContent1.this.__typename);
          writer.writeString($responseFields[1], SubContent1.this.contentUrl);
          writer.writeInt($responseFields[2], SubContent1.this.minutesOffsetFrom);
          writer.writeInt($responseFields[3], SubContent1.this.minutesOffsetTo);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SubContent1{"
          + "__typename=" + __typename + ", "
          + "contentUrl=" + contentUrl + ", "
          + "minutesOffsetFrom=" + minutesOffsetFrom + ", "
          + "minutesOffsetTo=" + minutesOffsetTo
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SubContent1) {
        SubContent1 that = (SubContent1) o;
        return this.__typename.equals(that.__typename)
         && this.contentUrl.equals(that.contentUrl)
         && this.minutesOffsetFrom == that.minutesOffsetFrom
         && this.minutesOffsetTo == that.minutesOffsetTo;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same hashing scheme; the two ints are xored in raw, so an offset of 30 flips the bits of
      // 30 in the running value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.contentUrl.hashCode();
        h *= 1000003;
        h ^= this.minutesOffsetFrom;
        h *= 1000003;
        h ^= this.minutesOffsetTo;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four values in table order and builds the entry; it is called once per list
     * element by AsTimeBasedImageCardContent.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<SubContent1> {
      @Override
      public SubContent1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String contentUrl = reader.readString($responseFields[1]);
        final int minutesOffsetFrom = reader.readInt($responseFields[2]);
        final int minutesOffsetTo = reader.readInt($responseFields[3]);
        return new SubContent1(__typename, contentUrl, minutesOffsetFrom, minutesOffsetTo);
      }
    }
  }

  /**
   * One timed entry inside AsTimeBasedVideoCardContent, shaped like SubContent1 but never equal to
   * it, because equals tests instanceof SubContent.
   */
  public static class SubContent {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("contentUrl", "contentUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forInt("minutesOffsetFrom", "minutesOffsetFrom", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forInt("minutesOffsetTo", "minutesOffsetTo", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String contentUrl;

    final int minutesOffsetFrom;

    final int minutesOffsetTo;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the two strings are null-checked; the offsets are stored without range or ordering
     * checks.
     */
    public SubContent(@NotNull String __typename, @NotNull String contentUrl, int minutesOffsetFrom,
        int minutesOffsetTo) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.contentUrl = Utils.checkNotNull(contentUrl, "contentUrl == null");
      this.minutesOffsetFrom = minutesOffsetFrom;
      this.minutesOffsetTo = minutesOffsetTo;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String contentUrl() {
      return this.contentUrl;
    }

    public int minutesOffsetFrom() {
      return this.minutesOffsetFrom;
    }

    public int minutesOffsetTo() {
      return this.minutesOffsetTo;
    }

    @SuppressWarnings("ALL")
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], SubContent.this.__typename);
          writer.writeString($responseFields[1], SubContent.this.contentUrl);
          writer.writeInt($responseFields[2], SubContent.this.minutesOffsetFrom);
          writer.writeInt($responseFields[3], SubContent.this.minutesOffsetTo);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SubContent{"
          + "__typename=" + __typename + ", "
          + "contentUrl=" + contentUrl + ", "
          + "minutesOffsetFrom=" + minutesOffsetFrom + ", "
          + "minutesOffsetTo=" + minutesOffsetTo
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SubContent) {
        SubContent that = (SubContent) o;
        return this.__typename.equals(that.__typename)
         && this.contentUrl.equals(that.contentUrl)
         && this.minutesOffsetFrom == that.minutesOffsetFrom
         && this.minutesOffsetTo == that.minutesOffsetTo;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.contentUrl.hashCode();
        h *= 1000003;
        h ^= this.minutesOffsetFrom;
        h *= 1000003;
        h ^= this.minutesOffsetTo;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four values in table order; AsTimeBasedVideoCardContent.Mapper calls it once per
     * list element.
     */
    public static final class Mapper implements ResponseFieldMapper<SubContent> {
      @Override
      public SubContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String contentUrl = reader.readString($responseFields[1]);
        final int minutesOffsetFrom = reader.readInt($responseFields[2]);
        final int minutesOffsetTo = reader.readInt($responseFields[3]);
        return new SubContent(__typename, contentUrl, minutesOffsetFrom, minutesOffsetTo);
      }
    }
  }

  /**
   * Fallback Content for type names none of the sixteen conditions name. It keeps only __typename,
   * and its marshaller writes only that one field.
   */
  public static class AsCardContentUnion implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The type name is still required, so a content object without one is rejected even on the
     * fallback path.
     */
    public AsCardContentUnion(@NotNull String __typename) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsCardContentUnion.this.__typename);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsCardContentUnion{"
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
      if (o instanceof AsCardContentUnion) {
        AsCardContentUnion that = (AsCardContentUnion) o;
        return this.__typename.equals(that.__typename);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With __typename "A", whose String hash is 65, h becomes 1 times 1000003 = 1000003, and
      // 1000003 xor 65 = 999938, because only the low byte changes from 0x43 to 0x02; that value
      // is cached and returned from then on.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsCardContentUnion> {
      @Override
      public AsCardContentUnion map(ResponseReader reader) {
        // Reads just the type name from the same reader the typed attempts used.
        final String __typename = reader.readString($responseFields[0]);
        return new AsCardContentUnion(__typename);
      }
    }
  }

  /**
   * Image-view content with four image URLs, built by Content.Mapper when the first type condition
   * applies.
   */
  public static class AsImageViewCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("backsideImageUrl", "backsideImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("frameImageUrl", "frameImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("thumbnailImageUrl", "thumbnailImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("imageUrl", "imageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String backsideImageUrl;

    final @NotNull String frameImageUrl;

    final @NotNull String thumbnailImageUrl;

    final @NotNull String imageUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All four URLs are required; the first null in parameter order is the one reported.
     */
    public AsImageViewCardContent(@NotNull String __typename, @NotNull String backsideImageUrl,
        @NotNull String frameImageUrl, @NotNull String thumbnailImageUrl,
        @NotNull String imageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.backsideImageUrl = Utils.checkNotNull(backsideImageUrl, "backsideImageUrl == null");
      this.frameImageUrl = Utils.checkNotNull(frameImageUrl, "frameImageUrl == null");
      this.thumbnailImageUrl = Utils.checkNotNull(thumbnailImageUrl, "thumbnailImageUrl == null");
      this.imageUrl = Utils.checkNotNull(imageUrl, "imageUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String backsideImageUrl() {
      return this.backsideImageUrl;
    }

    public @NotNull String frameImageUrl() {
      return this.frameImageUrl;
    }

    public @NotNull String thumbnailImageUrl() {
      return this.thumbnailImageUrl;
    }

    public @NotNull String imageUrl() {
      return this.imageUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the five fields at indices 0 to 4, the order map reads them.
          writer.writeString($responseFields[0], AsImageViewCardContent.this.__typename);
          writer.writeString($responseFields[1], AsImageViewCardContent.this.backsideImageUrl);
          writer.writeString($responseFields[2], AsImageViewCardContent.this.frameImageUrl);
          writer.writeString($responseFields[3], AsImageViewCardContent.this.thumbnailImageUrl);
          writer.writeString($responseFields[4], AsImageViewCardContent.this.imageUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsImageViewCardContent{"
          + "__typename=" + __typename + ", "
          + "backsideImageUrl=" + backsideImageUrl + ", "
          + "frameImageUrl=" + frameImageUrl + ", "
          + "thumbnailImageUrl=" + thumbnailImageUrl + ", "
          + "imageUrl=" + imageUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsImageViewCardContent) {
        AsImageViewCardContent that = (AsImageViewCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.backsideImageUrl.equals(that.backsideImageUrl)
         && this.frameImageUrl.equals(that.frameImageUrl)
         && this.thumbnailImageUrl.equals(that.thumbnailImageUrl)
         && this.imageUrl.equals(that.imageUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Five strings folded in table order with the multiply-then-xor scheme, then cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.backsideImageUrl.hashCode();
        h *= 1000003;
        h ^= this.frameImageUrl.hashCode();
        h *= 1000003;
        h ^= this.thumbnailImageUrl.hashCode();
        h *= 1000003;
        h ^= this.imageUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the type name and four URLs in table order, so the constructor arguments follow the
     * same sequence.
     */
    public static final class Mapper implements ResponseFieldMapper<AsImageViewCardContent> {
      @Override
      public AsImageViewCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String backsideImageUrl = reader.readString($responseFields[1]);
        final String frameImageUrl = reader.readString($responseFields[2]);
        final String thumbnailImageUrl = reader.readString($responseFields[3]);
        final String imageUrl = reader.readString($responseFields[4]);
        return new AsImageViewCardContent(__typename, backsideImageUrl, frameImageUrl, thumbnailImageUrl, imageUrl);
      }
    }
  }

  /**
   * Content that carries a single video URL; Content.Mapper builds it at attempt 1.
   */
  public static class AsVideoAutoPlayCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("videoUrl", "videoUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String videoUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsVideoAutoPlayCardContent(@NotNull String __typename, @NotNull String videoUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.videoUrl = Utils.checkNotNull(videoUrl, "videoUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String videoUrl() {
      return this.videoUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsVideoAutoPlayCardContent.this.__typename);
          writer.writeString($responseFields[1], AsVideoAutoPlayCardContent.this.videoUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsVideoAutoPlayCardContent{"
          + "__typename=" + __typename + ", "
          + "videoUrl=" + videoUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsVideoAutoPlayCardContent) {
        AsVideoAutoPlayCardContent that = (AsVideoAutoPlayCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.videoUrl.equals(that.videoUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The first step gives 1000003 xor the type name's hash; that result is multiplied by
      // 1000003 again, wrapping in 32 bits, before the URL's hash is xored in.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.videoUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsVideoAutoPlayCardContent> {
      @Override
      public AsVideoAutoPlayCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String videoUrl = reader.readString($responseFields[1]);
        return new AsVideoAutoPlayCardContent(__typename, videoUrl);
      }
    }
  }

  /**
   * Content that carries a single audio URL; Content.Mapper builds it at attempt 2.
   */
  public static class AsSoundAutoPlayCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("audioUrl", "audioUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String audioUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsSoundAutoPlayCardContent(@NotNull String __typename, @NotNull String audioUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.audioUrl = Utils.checkNotNull(audioUrl, "audioUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String audioUrl() {
      return this.audioUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsSoundAutoPlayCardContent.this.__typename);
          writer.writeString($responseFields[1], AsSoundAutoPlayCardContent.this.audioUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsSoundAutoPlayCardContent{"
          + "__typename=" + __typename + ", "
          + "audioUrl=" + audioUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsSoundAutoPlayCardContent) {
        AsSoundAutoPlayCardContent that = (AsSoundAutoPlayCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.audioUrl.equals(that.audioUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.audioUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsSoundAutoPlayCardContent> {
      @Override
      public AsSoundAutoPlayCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String audioUrl = reader.readString($responseFields[1]);
        return new AsSoundAutoPlayCardContent(__typename, audioUrl);
      }
    }
  }

  /**
   * Content with a guide image and two more image URLs; Content.Mapper builds it at attempt 3.
   */
  public static class AsHoldAndTapImageCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("guideImageUrl", "guideImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("loopImageUrl", "loopImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("tapImageUrl", "tapImageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String guideImageUrl;

    final @NotNull String loopImageUrl;

    final @NotNull String tapImageUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsHoldAndTapImageCardContent(@NotNull String __typename, @NotNull String guideImageUrl,
        @NotNull String loopImageUrl, @NotNull String tapImageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.guideImageUrl = Utils.checkNotNull(guideImageUrl, "guideImageUrl == null");
      this.loopImageUrl = Utils.checkNotNull(loopImageUrl, "loopImageUrl == null");
      this.tapImageUrl = Utils.checkNotNull(tapImageUrl, "tapImageUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String guideImageUrl() {
      return this.guideImageUrl;
    }

    public @NotNull String loopImageUrl() {
      return this.loopImageUrl;
    }

    public @NotNull String tapImageUrl() {
      return this.tapImageUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsHoldAndTapImageCardContent.this.__typename);
          writer.writeString($responseFields[1], AsHoldAndTapImageCardContent.this.guideImageUrl);
          writer.writeString($responseFields[2], AsHoldAndTapImageCardContent.this.loopImageUrl);
          writer.writeString($responseFields[3], AsHoldAndTapImageCardContent.this.tapImageUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsHoldAndTapImageCardContent{"
          + "__typename=" + __typename + ", "
          + "guideImageUrl=" + guideImageUrl + ", "
          + "loopImageUrl=" + loopImageUrl + ", "
          + "tapImageUrl=" + tapImageUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsHoldAndTapImageCardContent) {
        AsHoldAndTapImageCardContent that = (AsHoldAndTapImageCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.guideImageUrl.equals(that.guideImageUrl)
         && this.loopImageUrl.equals(that.loopImageUrl)
         && this.tapImageUrl.equals(that.tapImageUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.guideImageUrl.hashCode();
        h *= 1000003;
        h ^= this.loopImageUrl.hashCode();
        h *= 1000003;
        h ^= this.tapImageUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four strings in table order; a missing one is rejected by the constructor with its
     * name.
     */
    public static final class Mapper implements ResponseFieldMapper<AsHoldAndTapImageCardContent> {
      @Override
      public AsHoldAndTapImageCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String guideImageUrl = reader.readString($responseFields[1]);
        final String loopImageUrl = reader.readString($responseFields[2]);
        final String tapImageUrl = reader.readString($responseFields[3]);
        return new AsHoldAndTapImageCardContent(__typename, guideImageUrl, loopImageUrl, tapImageUrl);
      }
    }
  }

  /**
   * Content with a guide image and three video URLs; Content.Mapper builds it at attempt 4.
   */
  public static class AsHoldAndTapVideoCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("guideImageUrl", "guideImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("initialVideoUrl", "initialVideoUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("loopVideoUrl", "loopVideoUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("tapVideoUrl", "tapVideoUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String guideImageUrl;

    final @NotNull String initialVideoUrl;

    final @NotNull String loopVideoUrl;

    final @NotNull String tapVideoUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All five values are required; there is no check that the URLs differ from each other.
     */
    public AsHoldAndTapVideoCardContent(@NotNull String __typename, @NotNull String guideImageUrl,
        @NotNull String initialVideoUrl, @NotNull String loopVideoUrl,
        @NotNull String tapVideoUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.guideImageUrl = Utils.checkNotNull(guideImageUrl, "guideImageUrl == null");
      this.initialVideoUrl = Utils.checkNotNull(initialVideoUrl, "initialVideoUrl == null");
      this.loopVideoUrl = Utils.checkNotNull(loopVideoUrl, "loopVideoUrl == null");
      this.tapVideoUrl = Utils.checkNotNull(tapVideoUrl, "tapVideoUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String guideImageUrl() {
      return this.guideImageUrl;
    }

    public @NotNull String initialVideoUrl() {
      return this.initialVideoUrl;
    }

    public @NotNull String loopVideoUrl() {
      return this.loopVideoUrl;
    }

    public @NotNull String tapVideoUrl() {
      return this.tapVideoUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsHoldAndTapVideoCardContent.this.__typename);
          writer.writeString($responseFields[1], AsHoldAndTapVideoCardContent.this.guideImageUrl);
          writer.writeString($responseFields[2], AsHoldAndTapVideoCardContent.this.initialVideoUrl);
          writer.writeString($responseFields[3], AsHoldAndTapVideoCardContent.this.loopVideoUrl);
          writer.writeString($responseFields[4], AsHoldAndTapVideoCardContent.this.tapVideoUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsHoldAndTapVideoCardContent{"
          + "__typename=" + __typename + ", "
          + "guideImageUrl=" + guideImageUrl + ", "
          + "initialVideoUrl=" + initialVideoUrl + ", "
          + "loopVideoUrl=" + loopVideoUrl + ", "
          + "tapVideoUrl=" + tapVideoUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsHoldAndTapVideoCardContent) {
        AsHoldAndTapVideoCardContent that = (AsHoldAndTapVideoCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.guideImageUrl.equals(that.guideImageUrl)
         && this.initialVideoUrl.equals(that.initialVideoUrl)
         && this.loopVideoUrl.equals(that.loopVideoUrl)
         && this.tapVideoUrl.equals(that.tapVideoUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.guideImageUrl.hashCode();
        h *= 1000003;
        h ^= this.initialVideoUrl.hashCode();
        h *= 1000003;
        h ^= this.loopVideoUrl.hashCode();
        h *= 1000003;
        h ^= this.tapVideoUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsHoldAndTapVideoCardContent> {
      @Override
      public AsHoldAndTapVideoCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String guideImageUrl = reader.readString($responseFields[1]);
        final String initialVideoUrl = reader.readString($responseFields[2]);
        final String loopVideoUrl = reader.readString($responseFields[3]);
        final String tapVideoUrl = reader.readString($responseFields[4]);
        return new AsHoldAndTapVideoCardContent(__typename, guideImageUrl, initialVideoUrl, loopVideoUrl, tapVideoUrl);
      }
    }
  }

  /**
   * Content pairing a background image with a HologramPattern enum; Content.Mapper builds it at
   * attempt 5. The enum travels as a string: its table entry is forString, so it is written with
   * rawValue() and read back through HologramPattern.safeValueOf.
   */
  public static class AsHologramCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("backgroundImageUrl", "backgroundImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("pattern", "pattern", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String backgroundImageUrl;

    /**
     * Held as the enum type rather than its string, so equals and hashCode use the enum's own
     * equality.
     */
    final @NotNull HologramPattern pattern;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsHologramCardContent(@NotNull String __typename, @NotNull String backgroundImageUrl,
        @NotNull HologramPattern pattern) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.backgroundImageUrl = Utils.checkNotNull(backgroundImageUrl, "backgroundImageUrl == null");
      this.pattern = Utils.checkNotNull(pattern, "pattern == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String backgroundImageUrl() {
      return this.backgroundImageUrl;
    }

    public @NotNull HologramPattern pattern() {
      return this.pattern;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsHologramCardContent.this.__typename);
          writer.writeString($responseFields[1], AsHologramCardContent.this.backgroundImageUrl);
          // rawValue() turns the enum back into the string that the forString entry at index 2
          // expects.
          writer.writeString($responseFields[2], AsHologramCardContent.this.pattern.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsHologramCardContent{"
          + "__typename=" + __typename + ", "
          + "backgroundImageUrl=" + backgroundImageUrl + ", "
          + "pattern=" + pattern
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsHologramCardContent) {
        AsHologramCardContent that = (AsHologramCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.backgroundImageUrl.equals(that.backgroundImageUrl)
         && this.pattern.equals(that.pattern);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.backgroundImageUrl.hashCode();
        h *= 1000003;
        h ^= this.pattern.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsHologramCardContent> {
      @Override
      public AsHologramCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String backgroundImageUrl = reader.readString($responseFields[1]);
        // Filled in by one of the two branches below; the local is final, so each branch must
        // assign it exactly once.
        final HologramPattern pattern;
        final String patternRaw = reader.readString($responseFields[2]);
        // Only a present string is converted; a null string is never handed to safeValueOf.
        if (patternRaw != null) {
          pattern = HologramPattern.safeValueOf(patternRaw);
        } else {
          // A missing pattern stays null and is then rejected by the constructor with "pattern ==
          // null".
          pattern = null;
        }
        return new AsHologramCardContent(__typename, backgroundImageUrl, pattern);
      }
    }
  }

  /**
   * Content with one CardContentFilter enum; Content.Mapper builds it at attempt 6. Like the
   * hologram pattern, the enum is written with rawValue() and read back through safeValueOf.
   */
  public static class AsLongPressFilterCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("filter", "filter", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull CardContentFilter filter;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsLongPressFilterCardContent(@NotNull String __typename,
        @NotNull CardContentFilter filter) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.filter = Utils.checkNotNull(filter, "filter == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull CardContentFilter filter() {
      return this.filter;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsLongPressFilterCardContent.this.__typename);
          // The filter is written as its raw string under the forString entry at index 1.
          writer.writeString($responseFields[1], AsLongPressFilterCardContent.this.filter.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsLongPressFilterCardContent{"
          + "__typename=" + __typename + ", "
          + "filter=" + filter
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsLongPressFilterCardContent) {
        AsLongPressFilterCardContent that = (AsLongPressFilterCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.filter.equals(that.filter);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.filter.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsLongPressFilterCardContent> {
      @Override
      public AsLongPressFilterCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final CardContentFilter filter;
        final String filterRaw = reader.readString($responseFields[1]);
        // A null filter string skips conversion; the null then fails the constructor check with
        // "filter == null".
        if (filterRaw != null) {
          filter = CardContentFilter.safeValueOf(filterRaw);
        } else {
          filter = null;
        }
        return new AsLongPressFilterCardContent(__typename, filter);
      }
    }
  }

  /**
   * Content with a Brush enum and an alternate image URL; Content.Mapper builds it at attempt 7.
   */
  public static class AsRubCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("brush", "brush", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("alterImageUrl", "alterImageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull Brush brush;

    final @NotNull String alterImageUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsRubCardContent(@NotNull String __typename, @NotNull Brush brush,
        @NotNull String alterImageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.brush = Utils.checkNotNull(brush, "brush == null");
      this.alterImageUrl = Utils.checkNotNull(alterImageUrl, "alterImageUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Brush brush() {
      return this.brush;
    }

    public @NotNull String alterImageUrl() {
      return this.alterImageUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsRubCardContent.this.__typename);
          // The brush enum is written as its raw string, the form its forString entry declares.
          writer.writeString($responseFields[1], AsRubCardContent.this.brush.rawValue());
          writer.writeString($responseFields[2], AsRubCardContent.this.alterImageUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsRubCardContent{"
          + "__typename=" + __typename + ", "
          + "brush=" + brush + ", "
          + "alterImageUrl=" + alterImageUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsRubCardContent) {
        AsRubCardContent that = (AsRubCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.brush.equals(that.brush)
         && this.alterImageUrl.equals(that.alterImageUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.brush.hashCode();
        h *= 1000003;
        h ^= this.alterImageUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsRubCardContent> {
      @Override
      public AsRubCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Brush brush;
        // Read as text first; only a present string is converted through Brush.safeValueOf.
        final String brushRaw = reader.readString($responseFields[1]);
        if (brushRaw != null) {
          brush = Brush.safeValueOf(brushRaw);
        } else {
          // A missing brush reaches the constructor as null and is rejected with "brush == null".
          brush = null;
        }
        // Read after the brush, keeping table order for index 2.
        final String alterImageUrl = reader.readString($responseFields[2]);
        return new AsRubCardContent(__typename, brush, alterImageUrl);
      }
    }
  }

  /**
   * Content with a SlideTransition enum and an alternate image URL; Content.Mapper builds it at
   * attempt 8.
   */
  public static class AsSlideTransitionCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("transition", "transition", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("alterImageUrl", "alterImageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull SlideTransition transition;

    final @NotNull String alterImageUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsSlideTransitionCardContent(@NotNull String __typename,
        @NotNull SlideTransition transition, @NotNull String alterImageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.transition = Utils.checkNotNull(transition, "transition == null");
      this.alterImageUrl = Utils.checkNotNull(alterImageUrl, "alterImageUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull SlideTransition transition() {
      return this.transition;
    }

    public @NotNull String alterImageUrl() {
      return this.alterImageUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsSlideTransitionCardContent.this.__typename);
          // The transition enum is written as its raw string under the forString entry at index 1.
          writer.writeString($responseFields[1], AsSlideTransitionCardContent.this.transition.rawValue());
          writer.writeString($responseFields[2], AsSlideTransitionCardContent.this.alterImageUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsSlideTransitionCardContent{"
          + "__typename=" + __typename + ", "
          + "transition=" + transition + ", "
          + "alterImageUrl=" + alterImageUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsSlideTransitionCardContent) {
        AsSlideTransitionCardContent that = (AsSlideTransitionCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.transition.equals(that.transition)
         && this.alterImageUrl.equals(that.alterImageUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.transition.hashCode();
        h *= 1000003;
        h ^= this.alterImageUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsSlideTransitionCardContent> {
      @Override
      public AsSlideTransitionCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final SlideTransition transition;
        final String transitionRaw = reader.readString($responseFields[1]);
        // Only a present string is converted through SlideTransition.safeValueOf; null goes to the
        // else branch.
        if (transitionRaw != null) {
          transition = SlideTransition.safeValueOf(transitionRaw);
        } else {
          // A missing transition reaches the constructor as null and is rejected with "transition
          // == null".
          transition = null;
        }
        final String alterImageUrl = reader.readString($responseFields[2]);
        return new AsSlideTransitionCardContent(__typename, transition, alterImageUrl);
      }
    }
  }

  /**
   * Content with a guide image and a video URL; Content.Mapper builds it at attempt 9.
   */
  public static class AsSnapshotCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("guideImageUrl", "guideImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("videoUrl", "videoUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String guideImageUrl;

    final @NotNull String videoUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsSnapshotCardContent(@NotNull String __typename, @NotNull String guideImageUrl,
        @NotNull String videoUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.guideImageUrl = Utils.checkNotNull(guideImageUrl, "guideImageUrl == null");
      this.videoUrl = Utils.checkNotNull(videoUrl, "videoUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String guideImageUrl() {
      return this.guideImageUrl;
    }

    public @NotNull String videoUrl() {
      return this.videoUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsSnapshotCardContent.this.__typename);
          writer.writeString($responseFields[1], AsSnapshotCardContent.this.guideImageUrl);
          writer.writeString($responseFields[2], AsSnapshotCardContent.this.videoUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsSnapshotCardContent{"
          + "__typename=" + __typename + ", "
          + "guideImageUrl=" + guideImageUrl + ", "
          + "videoUrl=" + videoUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsSnapshotCardContent) {
        AsSnapshotCardContent that = (AsSnapshotCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.guideImageUrl.equals(that.guideImageUrl)
         && this.videoUrl.equals(that.videoUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.guideImageUrl.hashCode();
        h *= 1000003;
        h ^= this.videoUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsSnapshotCardContent> {
      @Override
      public AsSnapshotCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String guideImageUrl = reader.readString($responseFields[1]);
        final String videoUrl = reader.readString($responseFields[2]);
        return new AsSnapshotCardContent(__typename, guideImageUrl, videoUrl);
      }
    }
  }

  /**
   * Content with a list of step times and a video URL; Content.Mapper builds it at attempt 10.
   * Each list element goes through the LONG custom scalar in both directions.
   */
  public static class AsStepByStepCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("stepsMilliseconds", "stepsMilliseconds", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("videoUrl", "videoUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Step times in response order; an empty list is accepted, only a null list is rejected.
     */
    final @NotNull List<Long> stepsMilliseconds;

    final @NotNull String videoUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsStepByStepCardContent(@NotNull String __typename,
        @NotNull List<Long> stepsMilliseconds, @NotNull String videoUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.stepsMilliseconds = Utils.checkNotNull(stepsMilliseconds, "stepsMilliseconds == null");
      this.videoUrl = Utils.checkNotNull(videoUrl, "videoUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Long> stepsMilliseconds() {
      return this.stepsMilliseconds;
    }

    public @NotNull String videoUrl() {
      return this.videoUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsStepByStepCardContent.this.__typename);
          // Writes each element as a LONG custom value in list order, so a list such as 500, 1200
          // goes out as two items in that order.
          writer.writeList($responseFields[1], AsStepByStepCardContent.this.stepsMilliseconds, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Elements are iterated as Object because writeCustom leaves the conversion to the
              // LONG scalar.
              for (Object $item : (List<Object>)items) {
                listItemWriter.writeCustom(CustomType.LONG, $item);
              }
            }
          });
          writer.writeString($responseFields[2], AsStepByStepCardContent.this.videoUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsStepByStepCardContent{"
          + "__typename=" + __typename + ", "
          + "stepsMilliseconds=" + stepsMilliseconds + ", "
          + "videoUrl=" + videoUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsStepByStepCardContent) {
        AsStepByStepCardContent that = (AsStepByStepCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.stepsMilliseconds.equals(that.stepsMilliseconds)
         && this.videoUrl.equals(that.videoUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.stepsMilliseconds.hashCode();
        h *= 1000003;
        h ^= this.videoUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsStepByStepCardContent> {
      @Override
      public AsStepByStepCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The callback runs once per element and returns it cast to Long; an element converted to
        // another type throws ClassCastException at that cast.
        final List<Long> stepsMilliseconds = reader.readList($responseFields[1], new ResponseReader.ListReader<Long>() {
          @Override
          public Long read(ResponseReader.ListItemReader listItemReader) {
            return (Long) listItemReader.readCustomType(CustomType.LONG);
          }
        });
        final String videoUrl = reader.readString($responseFields[2]);
        return new AsStepByStepCardContent(__typename, stepsMilliseconds, videoUrl);
      }
    }
  }

  /**
   * Content with an audio URL and two video URLs; Content.Mapper builds it at attempt 11.
   */
  public static class AsTapToggleCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("audioUrl", "audioUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("videoAUrl", "videoAUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("videoBUrl", "videoBUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String audioUrl;

    final @NotNull String videoAUrl;

    final @NotNull String videoBUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All four values are required and checked in parameter order.
     */
    public AsTapToggleCardContent(@NotNull String __typename, @NotNull String audioUrl,
        @NotNull String videoAUrl, @NotNull String videoBUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.audioUrl = Utils.checkNotNull(audioUrl, "audioUrl == null");
      this.videoAUrl = Utils.checkNotNull(videoAUrl, "videoAUrl == null");
      this.videoBUrl = Utils.checkNotNull(videoBUrl, "videoBUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String audioUrl() {
      return this.audioUrl;
    }

    public @NotNull String videoAUrl() {
      return this.videoAUrl;
    }

    public @NotNull String videoBUrl() {
      return this.videoBUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsTapToggleCardContent.this.__typename);
          writer.writeString($responseFields[1], AsTapToggleCardContent.this.audioUrl);
          writer.writeString($responseFields[2], AsTapToggleCardContent.this.videoAUrl);
          writer.writeString($responseFields[3], AsTapToggleCardContent.this.videoBUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsTapToggleCardContent{"
          + "__typename=" + __typename + ", "
          + "audioUrl=" + audioUrl + ", "
          + "videoAUrl=" + videoAUrl + ", "
          + "videoBUrl=" + videoBUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsTapToggleCardContent) {
        AsTapToggleCardContent that = (AsTapToggleCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.audioUrl.equals(that.audioUrl)
         && this.videoAUrl.equals(that.videoAUrl)
         && this.videoBUrl.equals(that.videoBUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.audioUrl.hashCode();
        h *= 1000003;
        h ^= this.videoAUrl.hashCode();
        h *= 1000003;
        h ^= this.videoBUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsTapToggleCardContent> {
      @Override
      public AsTapToggleCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String audioUrl = reader.readString($responseFields[1]);
        final String videoAUrl = reader.readString($responseFields[2]);
        final String videoBUrl = reader.readString($responseFields[3]);
        return new AsTapToggleCardContent(__typename, audioUrl, videoAUrl, videoBUrl);
      }
    }
  }

  /**
   * Content holding a list of timed SubContent entries; Content.Mapper builds it at attempt 12.
   */
  public static class AsTimeBasedVideoCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("subContents", "subContents", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Entries in response order, each a SubContent; an empty list is accepted.
     */
    final @NotNull List<SubContent> subContents;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsTimeBasedVideoCardContent(@NotNull String __typename,
        @NotNull List<SubContent> subContents) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.subContents = Utils.checkNotNull(subContents, "subContents == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<SubContent> subContents() {
      return this.subContents;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsTimeBasedVideoCardContent.this.__typename);
          // Each entry is written as a nested object through its own marshaller, which emits its
          // four fields.
          writer.writeList($responseFields[1], AsTimeBasedVideoCardContent.this.subContents, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The raw list is cast unchecked to List<SubContent>; a foreign element would fail
              // here with ClassCastException.
              for (SubContent $item : (List<SubContent>)items) {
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
        $toString = "AsTimeBasedVideoCardContent{"
          + "__typename=" + __typename + ", "
          + "subContents=" + subContents
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsTimeBasedVideoCardContent) {
        AsTimeBasedVideoCardContent that = (AsTimeBasedVideoCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.subContents.equals(that.subContents);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.subContents.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsTimeBasedVideoCardContent> {
      /**
       * One SubContent mapper reused for every list element.
       */
      final SubContent.Mapper subContentFieldMapper = new SubContent.Mapper();

      @Override
      public AsTimeBasedVideoCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // For each element the list reader yields an item reader, whose readObject gives a
        // sub-reader scoped to that entry; the SubContent mapper reads the entry from it.
        final List<SubContent> subContents = reader.readList($responseFields[1], new ResponseReader.ListReader<SubContent>() {
          @Override
          public SubContent read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SubContent>() {
              @Override
              public SubContent read(ResponseReader reader) {
                return subContentFieldMapper.map(reader);
              }
            });
          }
        });
        return new AsTimeBasedVideoCardContent(__typename, subContents);
      }
    }
  }

  /**
   * Content holding a list of timed SubContent1 entries; Content.Mapper builds it at attempt 13.
   */
  public static class AsTimeBasedImageCardContent implements Content {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("subContents", "subContents", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<SubContent1> subContents;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsTimeBasedImageCardContent(@NotNull String __typename,
        @NotNull List<SubContent1> subContents) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.subContents = Utils.checkNotNull(subContents, "subContents == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<SubContent1> subContents() {
      return this.subContents;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], AsTimeBasedImageCardContent.this.__typename);
          // Writes each SubContent1 as a nested object through its own marshaller, in list order.
          writer.writeList($responseFields[1], AsTimeBasedImageCardContent.this.subContents, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (SubContent1 $item : (List<SubContent1>)items) {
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
        $toString = "AsTimeBasedImageCardContent{"
          + "__typename=" + __typename + ", "
          + "subContents=" + subContents
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsTimeBasedImageCardContent) {
        AsTimeBasedImageCardContent that = (AsTimeBasedImageCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.subContents.equals(that.subContents);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.subContents.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsTimeBasedImageCardContent> {
      /**
       * One SubContent1 mapper reused for every list element.
       */
      final SubContent1.Mapper subContent1FieldMapper = new SubContent1.Mapper();

      @Override
      public AsTimeBasedImageCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Same nested pattern as the video variant, but each element is built as a SubContent1, so
        // the two time-based types never share entry objects.
        final List<SubContent1> subContents = reader.readList($responseFields[1], new ResponseReader.ListReader<SubContent1>() {
          @Override
          public SubContent1 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SubContent1>() {
              @Override
              public SubContent1 read(ResponseReader reader) {
                return subContent1FieldMapper.map(reader);
              }
            });
          }
        });
        return new AsTimeBasedImageCardContent(__typename, subContents);
      }
    }
  }

  /**
   * Two-choice content with a text and text key for each choice, a guide image and one image per
   * choice; Content.Mapper builds it at attempt 14.
   */
  public static class AsTwoButtonChoiceImageCardContent implements Content {
    /**
     * Eight descriptors; guideImageUrl sits at index 5 here, whereas the video variant puts it
     * last, so the two tables cannot be indexed the same way.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceAText", "choiceAText", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceATextKey", "choiceATextKey", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceBText", "choiceBText", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceBTextKey", "choiceBTextKey", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("guideImageUrl", "guideImageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("imageAUrl", "imageAUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("imageBUrl", "imageBUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String choiceAText;

    final @NotNull String choiceATextKey;

    final @NotNull String choiceBText;

    final @NotNull String choiceBTextKey;

    final @NotNull String guideImageUrl;

    final @NotNull String imageAUrl;

    final @NotNull String imageBUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All eight values are required; the parameter order matches the table order used by map.
     */
    public AsTwoButtonChoiceImageCardContent(@NotNull String __typename,
        @NotNull String choiceAText, @NotNull String choiceATextKey, @NotNull String choiceBText,
        @NotNull String choiceBTextKey, @NotNull String guideImageUrl, @NotNull String imageAUrl,
        @NotNull String imageBUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.choiceAText = Utils.checkNotNull(choiceAText, "choiceAText == null");
      this.choiceATextKey = Utils.checkNotNull(choiceATextKey, "choiceATextKey == null");
      this.choiceBText = Utils.checkNotNull(choiceBText, "choiceBText == null");
      this.choiceBTextKey = Utils.checkNotNull(choiceBTextKey, "choiceBTextKey == null");
      this.guideImageUrl = Utils.checkNotNull(guideImageUrl, "guideImageUrl == null");
      this.imageAUrl = Utils.checkNotNull(imageAUrl, "imageAUrl == null");
      this.imageBUrl = Utils.checkNotNull(imageBUrl, "imageBUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String choiceAText() {
      return this.choiceAText;
    }

    public @NotNull String choiceATextKey() {
      return this.choiceATextKey;
    }

    public @NotNull String choiceBText() {
      return this.choiceBText;
    }

    public @NotNull String choiceBTextKey() {
      return this.choiceBTextKey;
    }

    public @NotNull String guideImageUrl() {
      return this.guideImageUrl;
    }

    public @NotNull String imageAUrl() {
      return this.imageAUrl;
    }

    public @NotNull String imageBUrl() {
      return this.imageBUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the eight fields at indices 0 to 7, the order map reads them.
          writer.writeString($responseFields[0], AsTwoButtonChoiceImageCardContent.this.__typename);
          writer.writeString($responseFields[1], AsTwoButtonChoiceImageCardContent.this.choiceAText);
          writer.writeString($responseFields[2], AsTwoButtonChoiceImageCardContent.this.choiceATextKey);
          writer.writeString($responseFields[3], AsTwoButtonChoiceImageCardContent.this.choiceBText);
          writer.writeString($responseFields[4], AsTwoButtonChoiceImageCardContent.this.choiceBTextKey);
          writer.writeString($responseFields[5], AsTwoButtonChoiceImageCardContent.this.guideImageUrl);
          writer.writeString($responseFields[6], AsTwoButtonChoiceImageCardContent.this.imageAUrl);
          writer.writeString($responseFields[7], AsTwoButtonChoiceImageCardContent.this.imageBUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsTwoButtonChoiceImageCardContent{"
          + "__typename=" + __typename + ", "
          + "choiceAText=" + choiceAText + ", "
          + "choiceATextKey=" + choiceATextKey + ", "
          + "choiceBText=" + choiceBText + ", "
          + "choiceBTextKey=" + choiceBTextKey + ", "
          + "guideImageUrl=" + guideImageUrl + ", "
          + "imageAUrl=" + imageAUrl + ", "
          + "imageBUrl=" + imageBUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsTwoButtonChoiceImageCardContent) {
        AsTwoButtonChoiceImageCardContent that = (AsTwoButtonChoiceImageCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.choiceAText.equals(that.choiceAText)
         && this.choiceATextKey.equals(that.choiceATextKey)
         && this.choiceBText.equals(that.choiceBText)
         && this.choiceBTextKey.equals(that.choiceBTextKey)
         && this.guideImageUrl.equals(that.guideImageUrl)
         && this.imageAUrl.equals(that.imageAUrl)
         && this.imageBUrl.equals(that.imageBUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Eight strings folded in table order with the multiply-then-xor scheme, then cached;
      // swapping two fields' values changes the result, because each step multiplies before
      // xoring.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.choiceAText.hashCode();
        h *= 1000003;
        h ^= this.choiceATextKey.hashCode();
        h *= 1000003;
        h ^= this.choiceBText.hashCode();
        h *= 1000003;
        h ^= this.choiceBTextKey.hashCode();
        h *= 1000003;
        h ^= this.guideImageUrl.hashCode();
        h *= 1000003;
        h ^= this.imageAUrl.hashCode();
        h *= 1000003;
        h ^= this.imageBUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the eight strings in table order and passes them to the constructor in the same
     * sequence.
     */
    public static final class Mapper implements ResponseFieldMapper<AsTwoButtonChoiceImageCardContent> {
      @Override
      public AsTwoButtonChoiceImageCardContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String choiceAText = reader.readString($responseFields[1]);
        final String choiceATextKey = reader.readString($responseFields[2]);
        final String choiceBText = reader.readString($responseFields[3]);
        final String choiceBTextKey = reader.readString($responseFields[4]);
        final String guideImageUrl = reader.readString($responseFields[5]);
        final String imageAUrl = reader.readString($responseFields[6]);
        final String imageBUrl = reader.readString($responseFields[7]);
        return new AsTwoButtonChoiceImageCardContent(__typename, choiceAText, choiceATextKey, choiceBText, choiceBTextKey, guideImageUrl, imageAUrl, imageBUrl);
      }
    }
  }

  /**
   * Two-choice content with choice texts and keys, an initial and a loop video, one video per
   * choice and a guide image; Content.Mapper builds it at the last typed attempt, index 15.
   */
  public static class AsTwoButtonChoiceVideoCardContent implements Content {
    /**
     * Ten descriptors with guideImageUrl last at index 9, unlike the image variant where it is at
     * index 5.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceAText", "choiceAText", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceATextKey", "choiceATextKey", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceBText", "choiceBText", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("choiceBTextKey", "choiceBTextKey", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("initialVideoUrl", "initialVideoUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("loopVideoUrl", "loopVideoUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("videoAUrl", "videoAUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("videoBUrl", "videoBUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("guideImageUrl", "guideImageUrl", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String choiceAText;

    final @NotNull String choiceATextKey;

    final @NotNull String choiceBText;

    final @NotNull String choiceBTextKey;

    final @NotNull String initialVideoUrl;

    final @NotNull String loopVideoUrl;

    final @NotNull String videoAUrl;

    final @NotNull String videoBUrl;

    final @NotNull String guideImageUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All ten values are required; parameters follow table order, ending with guideImageUrl.
     */
    public AsTwoButtonChoiceVideoCardContent(@NotNull String __typename,
        @NotNull String choiceAText, @NotNull String choiceATextKey, @NotNull String choiceBText,
        @NotNull String choiceBTextKey, @NotNull String initialVideoUrl,
        @NotNull String loopVideoUrl, @NotNull String videoAUrl, @NotNull String videoBUrl,
        @NotNull String guideImageUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.choiceAText = Utils.checkNotNull(choiceAText, "choiceAText == null");
      this.choiceATextKey = Utils.checkNotNull(choiceATextKey, "choiceATextKey == null");
      this.choiceBText = Utils.checkNotNull(choiceBText, "choiceBText == null");
      this.choiceBTextKey = Utils.checkNotNull(choiceBTextKey, "choiceBTextKey == null");
      this.initialVideoUrl = Utils.checkNotNull(initialVideoUrl, "initialVideoUrl == null");
      this.loopVideoUrl = Utils.checkNotNull(loopVideoUrl, "loopVideoUrl == null");
      this.videoAUrl = Utils.checkNotNull(videoAUrl, "videoAUrl == null");
      this.videoBUrl = Utils.checkNotNull(videoBUrl, "videoBUrl == null");
      this.guideImageUrl = Utils.checkNotNull(guideImageUrl, "guideImageUrl == null");
    }

    @Override
    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String choiceAText() {
      return this.choiceAText;
    }

    public @NotNull String choiceATextKey() {
      return this.choiceATextKey;
    }

    public @NotNull String choiceBText() {
      return this.choiceBText;
    }

    public @NotNull String choiceBTextKey() {
      return this.choiceBTextKey;
    }

    public @NotNull String initialVideoUrl() {
      return this.initialVideoUrl;
    }

    public @NotNull String loopVideoUrl() {
      return this.loopVideoUrl;
    }

    public @NotNull String videoAUrl() {
      return this.videoAUrl;
    }

    public @NotNull String videoBUrl() {
      return this.videoBUrl;
    }

    public @NotNull String guideImageUrl() {
      return this.guideImageUrl;
    }

    @SuppressWarnings("ALL")
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the ten fields at indices 0 to 9, the order map reads them.
          writer.writeString($responseFields[0], AsTwoButtonChoiceVideoCardContent.this.__typename);
          writer.writeString($responseFields[1], AsTwoButtonChoiceVideoCardContent.this.choiceAText);
          writer.writeString($responseFields[2], AsTwoButtonChoiceVideoCardContent.this.choiceATextKey);
          writer.writeString($responseFields[3], AsTwoButtonChoiceVideoCardContent.this.choiceBText);
          writer.writeString($responseFields[4], AsTwoButtonChoiceVideoCardContent.this.choiceBTextKey);
          writer.writeString($responseFields[5], AsTwoButtonChoiceVideoCardContent.this.initialVideoUrl);
          writer.writeString($responseFields[6], AsTwoButtonChoiceVideoCardContent.this.loopVideoUrl);
          writer.writeString($responseFields[7], AsTwoButtonChoiceVideoCardContent.this.videoAUrl);
          writer.writeString($responseFields[8], AsTwoButtonChoiceVideoCardContent.this.videoBUrl);
          writer.writeString($responseFields[9], AsTwoButtonChoiceVideoCardContent.this.guideImageUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsTwoButtonChoiceVideoCardContent{"
          + "__typename=" + __typename + ", "
          + "choiceAText=" + choiceAText + ", "
          + "choiceATextKey=" + choiceATextKey + ", "
          + "choiceBText=" + choiceBText + ", "
          + "choiceBTextKey=" + choiceBTextKey + ", "
          + "initialVideoUrl=" + initialVideoUrl + ", "
          + "loopVideoUrl=" + loopVideoUrl + ", "
          + "videoAUrl=" + videoAUrl + ", "
          + "videoBUrl=" + videoBUrl + ", "
          + "guideImageUrl=" + guideImageUrl
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsTwoButtonChoiceVideoCardContent) {
        AsTwoButtonChoiceVideoCardContent that = (AsTwoButtonChoiceVideoCardContent) o;
        return this.__typename.equals(that.__typename)
         && this.choiceAText.equals(that.choiceAText)
         && this.choiceATextKey.equals(that.choiceATextKey)
         && this.choiceBText.equals(that.choiceBText)
         && this.choiceBTextKey.equals(that.choiceBTextKey)
         && this.initialVideoUrl.equals(that.initialVideoUrl)
         && this.loopVideoUrl.equals(that.loopVideoUrl)
         && this.videoAUrl.equals(that.videoAUrl)
         && this.videoBUrl.equals(that.videoBUrl)
         && this.guideImageUrl.equals(that.guideImageUrl);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Ten strings folded in table order with the multiply-then-xor scheme, computed once and
      // cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.choiceAText.hashCode();
        h *= 1000003;
        h ^= this.choiceATextKey.hashCode();
        h *= 1000003;
        h ^= this.choiceBText.hashCode();
        h *= 1000003;
        h ^= this.choiceBTextKey.hashCode();
        h *= 1000003;
        h ^= this.initialVideoUrl.hashCode();
        h *= 1000003;
        h ^= this.loopVideoUrl.hashCode();
        h *= 1000003;
        h ^= this.videoAUrl.hashCode();
        h *= 1000003;
        h ^= this.videoBUrl.hashCode();
        h *= 1000003;
        h ^= this.guideImageUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsTwoButtonChoiceVideoCardContent> {
      @Override
      public AsTwoButtonChoiceVideoCardContent map(ResponseReader reader) {
        // Reads the ten strings in table order; the argument order of the constructor call below
        // must match it, with guideImageUrl last.
        final String __typename = reader.readString($responseFields[0]);
        final String choiceAText = reader.readString($responseFields[1]);
        final String choiceATextKey = reader.readString($responseFields[2]);
        final String choiceBText = reader.readString($responseFields[3]);
        final String choiceBTextKey = reader.readString($responseFields[4]);
        final String initialVideoUrl = reader.readString($responseFields[5]);
        final String loopVideoUrl = reader.readString($responseFields[6]);
        final String videoAUrl = reader.readString($responseFields[7]);
        final String videoBUrl = reader.readString($responseFields[8]);
        final String guideImageUrl = reader.readString($responseFields[9]);
        return new AsTwoButtonChoiceVideoCardContent(__typename, choiceAText, choiceATextKey, choiceBText, choiceBTextKey, initialVideoUrl, loopVideoUrl, videoAUrl, videoBUrl, guideImageUrl);
      }
    }
  }
}
