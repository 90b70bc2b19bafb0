/*
 * Holds one Gacha object's selected fields as an immutable value and converts it to and from the
 * Apollo response form. The Mapper reads a response field by field through a ResponseReader. It
 * hands the nested discount and result objects to the Discount and Result mappers, and Result
 * hands each drawn card to the DrawnCard mapper; the constructors reject nulls in required fields.
 * marshaller() walks the same shape the other way, writing each field to a ResponseWriter. Each
 * class reads and writes its fields by position in its static $responseFields array, so the array
 * order, the mapper reads and the marshaller writes must stay aligned.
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
import com.linecorp.abc.vvid_server.type.GachaState;

import java.util.Collections;
import java.util.List;

/**
 * Implements GraphqlFragment so the value can be written back through marshaller(); the nested
 * Discount, Result and DrawnCard classes mirror the sub-selections in the query text below.
 */
public class GachaFragment implements GraphqlFragment {
  /**
   * Query text for this fragment. Its 14 top-level selections appear in the same order as
   * $responseFields, and the nested selections match the field arrays of Discount, Result and
   * DrawnCard, so a field added here needs a matching entry, mapper read and marshaller write in
   * the class concerned.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GachaFragment on Gacha {\n"
      + "  __typename\n"
      + "  id\n"
      + "  version\n"
      + "  createdTime\n"
      + "  updatedTime\n"
      + "  collectionId\n"
      + "  userId\n"
      + "  unitPrice\n"
      + "  quantity\n"
      + "  discount {\n"
      + "    __typename\n"
      + "    discountId\n"
      + "    discountPerUnit\n"
      + "    amount\n"
      + "  }\n"
      + "  amount\n"
      + "  total\n"
      + "  state\n"
      + "  result {\n"
      + "    __typename\n"
      + "    drawnCards {\n"
      + "      __typename\n"
      + "      collectibleCardId\n"
      + "      number\n"
      + "    }\n"
      + "    orderNumber\n"
      + "  }\n"
      + "}";

  /**
   * Each entry gives the response name, the field name, no arguments, an optional flag and no
   * conditions. Only discount (index 9) and result (index 13) are optional, matching the two
   * references the constructor leaves unchecked. Indices 1 to 6 are cast to
   * ResponseField.CustomTypeField in marshaller() and Mapper, so they must stay forCustomType
   * entries.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("version", "version", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("createdTime", "createdTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("updatedTime", "updatedTime", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("collectionId", "collectionId", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("userId", "userId", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("unitPrice", "unitPrice", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("quantity", "quantity", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("discount", "discount", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("amount", "amount", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("total", "total", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("state", "state", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("result", "result", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  /**
   * Boxed Long, so a null from the reader reaches the constructor's checkNotNull instead of
   * failing on unboxing inside the Mapper.
   */
  final Long version;

  final String createdTime;

  final String updatedTime;

  final String collectionId;

  final String userId;

  /**
   * Plain ints with no range check: zero or negative prices and quantities are stored as read.
   */
  final int unitPrice;

  final int quantity;

  /**
   * May be null because the field is optional and unchecked; equals, hashCode, toString and
   * marshaller each handle the null case.
   */
  final Discount discount;

  /**
   * No relation between unitPrice, quantity, discount, amount and total is computed or checked
   * here; each value is kept exactly as the response gave it.
   */
  final int amount;

  final int total;

  /**
   * Non-null after construction; marshaller writes it as state.rawValue(), and Mapper turns that
   * string back through GachaState.safeValueOf.
   */
  final GachaState state;

  /**
   * Optional like discount; a null result is written as a null object and contributes 0 to the
   * hash.
   */
  final Result result;

  /**
   * Lazily built toString cache. It is volatile so a string built by one thread is visible to
   * others, and because every field is final, racing first calls can only build equal strings.
   */
  private transient volatile String $toString;

  /**
   * $hashCode is meaningful only once $hashCodeMemoized is true; hashCode sets the hash before the
   * flag, and with both volatile a reader that sees the flag also sees the hash.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Required references go through Utils.checkNotNull, with the field name in the message.
   * discount and result are taken as given and may be null, and the int fields need no check. A
   * Mapper that read a null state string passes null here, and the state check rejects it.
   */
  @SuppressWarnings("unchecked")
  public GachaFragment(String __typename, String id, Long version,
      String createdTime, String updatedTime, String collectionId,
      String userId, int unitPrice, int quantity, Discount discount, int amount,
      int total, GachaState state, Result result) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.version = Utils.checkNotNull(version, "version == null");
    this.createdTime = Utils.checkNotNull(createdTime, "createdTime == null");
    this.updatedTime = Utils.checkNotNull(updatedTime, "updatedTime == null");
    this.collectionId = Utils.checkNotNull(collectionId, "collectionId == null");
    this.userId = Utils.checkNotNull(userId, "userId == null");
    this.unitPrice = unitPrice;
    this.quantity = quantity;
    this.discount = discount;
    this.amount = amount;
    this.total = total;
    this.state = Utils.checkNotNull(state, "state == null");
    this.result = result;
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

  public String collectionId() {
    return this.collectionId;
  }

  public String userId() {
    return this.userId;
  }

  public int unitPrice() {
    return this.unitPrice;
  }

  public int quantity() {
    return this.quantity;
  }

  public Discount discount() {
    return this.discount;
  }

  public int amount() {
    return this.amount;
  }

  public int total() {
    return this.total;
  }

  public GachaState state() {
    return this.state;
  }

  public Result result() {
    return this.result;
  }

  /**
   * Returns a new marshaller that reads this object's final fields when marshal runs. Writes
   * follow $responseFields order, nested objects go through their own marshallers, and a null
   * discount or result is written as a null object.
   */
  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], version);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], createdTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], updatedTime);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], collectionId);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[6], userId);
        writer.writeInt($responseFields[7], unitPrice);
        writer.writeInt($responseFields[8], quantity);
        writer.writeObject($responseFields[9], discount != null ? discount.marshaller() : null);
        writer.writeInt($responseFields[10], amount);
        writer.writeInt($responseFields[11], total);
        // Writes the enum's raw string, the same form the Mapper reads back at index 12.
        writer.writeString($responseFields[12], state.rawValue());
        writer.writeObject($responseFields[13], result != null ? result.marshaller() : null);
      }
    };
  }

  /**
   * Built on the first call and then reused. discount and result render through their own
   * toString, and a null one prints as "null".
   */
  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "GachaFragment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "version=" + version + ", "
        + "createdTime=" + createdTime + ", "
        + "updatedTime=" + updatedTime + ", "
        + "collectionId=" + collectionId + ", "
        + "userId=" + userId + ", "
        + "unitPrice=" + unitPrice + ", "
        + "quantity=" + quantity + ", "
        + "discount=" + discount + ", "
        + "amount=" + amount + ", "
        + "total=" + total + ", "
        + "state=" + state + ", "
        + "result=" + result
        + "}";
    }
    return $toString;
  }

  /**
   * Compares every field. The required references are non-null from the constructor, so only
   * discount and result need null-aware comparison. Because the class is not final, a subclass
   * instance also passes the instanceof test.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GachaFragment) {
      GachaFragment that = (GachaFragment) o;
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.version.equals(that.version)
       && this.createdTime.equals(that.createdTime)
       && this.updatedTime.equals(that.updatedTime)
       && this.collectionId.equals(that.collectionId)
       && this.userId.equals(that.userId)
       && this.unitPrice == that.unitPrice
       && this.quantity == that.quantity
       && (this.discount == null ? that.discount == null : this.discount.equals(that.discount))
       && this.amount == that.amount
       && this.total == that.total
       && this.state.equals(that.state)
       && (this.result == null ? that.result == null : this.result.equals(that.result));
    }
    return false;
  }

  /**
   * Folds the fields in the same order as equals. Each step multiplies the running value by
   * 1000003 and then XORs in the next field's hash: ints are XORed directly, and a null discount
   * or result contributes 0. The first step gives 1 * 1000003 = 1000003 before __typename's hash
   * is mixed in; later multiplications overflow and wrap, which is harmless for a hash.
   */
  @Override
  public int hashCode() {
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
      h ^= collectionId.hashCode();
      h *= 1000003;
      h ^= userId.hashCode();
      h *= 1000003;
      h ^= unitPrice;
      h *= 1000003;
      h ^= quantity;
      h *= 1000003;
      h ^= (discount == null) ? 0 : discount.hashCode();
      h *= 1000003;
      h ^= amount;
      h *= 1000003;
      h ^= total;
      h *= 1000003;
      h ^= state.hashCode();
      h *= 1000003;
      h ^= (result == null) ? 0 : result.hashCode();
      // The hash is stored before the flag, so a thread that sees the flag set never reads the
      // default 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One card drawn within Result.drawnCards: a required ID custom-type card id and a required LONG
   * number, both checked in the constructor.
   */
  public static class DrawnCard {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("collectibleCardId", "collectibleCardId", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("number", "number", null, false, CustomType.LONG, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String collectibleCardId;

    final Long number;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public DrawnCard(String __typename, String collectibleCardId,
        Long number) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.collectibleCardId = Utils.checkNotNull(collectibleCardId, "collectibleCardId == null");
      this.number = Utils.checkNotNull(number, "number == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String collectibleCardId() {
      return this.collectibleCardId;
    }

    public Long number() {
      return this.number;
    }

    /**
     * Writes the three fields in array order; Result's list writer calls this once per card.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], collectibleCardId);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], number);
        }
      };
    }

    /**
     * Cached on first call like the outer toString; this is the text each card shows inside
     * Result's list output.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DrawnCard{"
          + "__typename=" + __typename + ", "
          + "collectibleCardId=" + collectibleCardId + ", "
          + "number=" + number
          + "}";
      }
      return $toString;
    }

    /**
     * Compares all three fields; they are non-null from the constructor, so no null branches are
     * needed.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DrawnCard) {
        DrawnCard that = (DrawnCard) o;
        return this.__typename.equals(that.__typename)
         && this.collectibleCardId.equals(that.collectibleCardId)
         && this.number.equals(that.number);
      }
      return false;
    }

    /**
     * Same 1000003 multiply-then-XOR fold as GachaFragment.hashCode, over three fields, cached
     * after the first call.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= collectibleCardId.hashCode();
        h *= 1000003;
        h ^= number.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps no per-call state: it reads the three fields by index and builds the card, and the
     * constructor rejects a missing required value.
     */
    public static final class Mapper implements ResponseFieldMapper<DrawnCard> {
      @Override
      public DrawnCard map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String collectibleCardId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final Long number = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        return new DrawnCard(__typename, collectibleCardId, number);
      }
    }
  }

  /**
   * The optional result selection: a required list of drawn cards and a required order number.
   */
  public static class Result {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("drawnCards", "drawnCards", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("orderNumber", "orderNumber", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * equals and hashCode delegate to List's element-wise equals and hashCode, so two results with
     * the same cards in the same order compare equal.
     */
    final List<DrawnCard> drawnCards;

    final String orderNumber;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Result(String __typename, List<DrawnCard> drawnCards,
        String orderNumber) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.drawnCards = Utils.checkNotNull(drawnCards, "drawnCards == null");
      this.orderNumber = Utils.checkNotNull(orderNumber, "orderNumber == null");
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * Returns the same List object the Result holds, not a new one.
     */
    public List<DrawnCard> drawnCards() {
      return this.drawnCards;
    }

    /**
     * Order number
     */
    public String orderNumber() {
      return this.orderNumber;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each list item is cast to DrawnCard and marshalled as an object, so the list must hold
          // only non-null DrawnCard values; a null item or another type fails at the call or the
          // cast.
          writer.writeList($responseFields[1], drawnCards, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((DrawnCard) item).marshaller());
              }
            }
          });
          writer.writeString($responseFields[2], orderNumber);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // The list renders through List.toString, which uses each DrawnCard's toString.
        $toString = "Result{"
          + "__typename=" + __typename + ", "
          + "drawnCards=" + drawnCards + ", "
          + "orderNumber=" + orderNumber
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Result) {
        Result that = (Result) o;
        return this.__typename.equals(that.__typename)
         && this.drawnCards.equals(that.drawnCards)
         && this.orderNumber.equals(that.orderNumber);
      }
      return false;
    }

    /**
     * Same fold as the other hashCode methods; drawnCards contributes the list's order-sensitive
     * hash.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= drawnCards.hashCode();
        h *= 1000003;
        h ^= orderNumber.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one DrawnCard.Mapper that is reused for every list item on every call; neither mapper
     * keeps per-call state.
     */
    public static final class Mapper implements ResponseFieldMapper<Result> {
      final DrawnCard.Mapper drawnCardFieldMapper = new DrawnCard.Mapper();

      @Override
      public Result map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls the ListReader once per element; each element is read as an object and
        // handed to drawnCardFieldMapper.
        final List<DrawnCard> drawnCards = reader.readList($responseFields[1], new ResponseReader.ListReader<DrawnCard>() {
          @Override
          public DrawnCard read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<DrawnCard>() {
              @Override
              public DrawnCard read(ResponseReader reader) {
                return drawnCardFieldMapper.map(reader);
              }
            });
          }
        });
        final String orderNumber = reader.readString($responseFields[2]);
        return new Result(__typename, drawnCards, orderNumber);
      }
    }
  }

  /**
   * The optional discount selection: a UUID custom-type id, a per-unit flag and an int amount,
   * with only the two references null-checked.
   */
  public static class Discount {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("discountId", "discountId", null, false, CustomType.UUID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("discountPerUnit", "discountPerUnit", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("amount", "amount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String discountId;

    final boolean discountPerUnit;

    final int amount;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * discountPerUnit and amount are primitives, so they are stored without checks; amount may be
     * zero or negative.
     */
    public Discount(String __typename, String discountId, boolean discountPerUnit,
        int amount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.discountId = Utils.checkNotNull(discountId, "discountId == null");
      this.discountPerUnit = discountPerUnit;
      this.amount = amount;
    }

    public String __typename() {
      return this.__typename;
    }

    public String discountId() {
      return this.discountId;
    }

    public boolean discountPerUnit() {
      return this.discountPerUnit;
    }

    public int amount() {
      return this.amount;
    }

    /**
     * Writes the four fields in array order; the outer marshaller calls this only when discount is
     * non-null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], discountId);
          writer.writeBoolean($responseFields[2], discountPerUnit);
          writer.writeInt($responseFields[3], amount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Discount{"
          + "__typename=" + __typename + ", "
          + "discountId=" + discountId + ", "
          + "discountPerUnit=" + discountPerUnit + ", "
          + "amount=" + amount
          + "}";
      }
      return $toString;
    }

    /**
     * Compares all four fields; the two booleans and the two ints use ==.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Discount) {
        Discount that = (Discount) o;
        return this.__typename.equals(that.__typename)
         && this.discountId.equals(that.discountId)
         && this.discountPerUnit == that.discountPerUnit
         && this.amount == that.amount;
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
        h ^= discountId.hashCode();
        h *= 1000003;
        // The boolean is hashed through Boolean.valueOf(...).hashCode(), which gives 1231 for true
        // and 1237 for false, before the XOR.
        h ^= Boolean.valueOf(discountPerUnit).hashCode();
        h *= 1000003;
        h ^= amount;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four fields in array order and builds the Discount; the constructor rejects a
     * missing typename or id.
     */
    public static final class Mapper implements ResponseFieldMapper<Discount> {
      @Override
      public Discount map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String discountId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final boolean discountPerUnit = reader.readBoolean($responseFields[2]);
        final int amount = reader.readInt($responseFields[3]);
        return new Discount(__typename, discountId, discountPerUnit, amount);
      }
    }
  }

  /**
   * Entry point for reading a GachaFragment. It holds one Discount.Mapper and one Result.Mapper,
   * reused on every call, and reads the fields by $responseFields index in the same order the
   * marshaller writes them.
   */
  public static final class Mapper implements ResponseFieldMapper<GachaFragment> {
    final Discount.Mapper discountFieldMapper = new Discount.Mapper();

    final Result.Mapper resultFieldMapper = new Result.Mapper();

    @Override
    public GachaFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final Long version = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
      final String createdTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
      final String updatedTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
      final String collectionId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
      final String userId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[6]);
      final int unitPrice = reader.readInt($responseFields[7]);
      final int quantity = reader.readInt($responseFields[8]);
      // The nested object is read through discountFieldMapper; the constructor accepts a null
      // discount, as the field is optional.
      final Discount discount = reader.readObject($responseFields[9], new ResponseReader.ObjectReader<Discount>() {
        @Override
        public Discount read(ResponseReader reader) {
          return discountFieldMapper.map(reader);
        }
      });
      final int amount = reader.readInt($responseFields[10]);
      final int total = reader.readInt($responseFields[11]);
      final GachaState state;
      // A null state string gives a null state, which the constructor's state check then rejects;
      // a non-null string goes through GachaState.safeValueOf.
      String stateStr = reader.readString($responseFields[12]);
      state = stateStr != null ? GachaState.safeValueOf(stateStr) : null;
      // Read the same way as discount, but through resultFieldMapper, which in turn reads each
      // drawn card.
      final Result result = reader.readObject($responseFields[13], new ResponseReader.ObjectReader<Result>() {
        @Override
        public Result read(ResponseReader reader) {
          return resultFieldMapper.map(reader);
        }
      });
      // Arguments follow the constructor's parameter order, which matches the read order above.
      return new GachaFragment(__typename, id, version, createdTime, updatedTime, collectionId, userId, unitPrice, quantity, discount, amount, total, state, result);
    }
  }
}
