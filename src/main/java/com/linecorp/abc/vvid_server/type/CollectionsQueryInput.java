/*
 * Carries optional filters and a sort order for a collections query as a GraphQL input object.
 * Every field is an Input wrapper that starts absent in the Builder; the plain setters mark a
 * field as defined, and the setters ending in Input accept a prepared wrapper. build() performs no
 * checks, so an untouched builder yields an input that writes no fields at all. The marshaller
 * writes only defined fields, so unset filters are omitted while a field set to null is sent as an
 * explicit null.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectionsQueryInput implements InputType {
  /**
   * Each field records both a value and whether it was set; the getters below expose only the
   * value.
   */
  private final Input<String> brandId;

  private final Input<List<String>> brandIds;

  private final Input<List<String>> countries;

  private final Input<String> publisherId;

  private final Input<CollectionSortOrder> sortOrder;

  private final Input<String> state;

  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  CollectionsQueryInput(Input<String> brandId, Input<List<String>> brandIds,
      Input<List<String>> countries, Input<String> publisherId, Input<CollectionSortOrder> sortOrder,
      Input<String> state) {
    this.brandId = brandId;
    this.brandIds = brandIds;
    this.countries = countries;
    this.publisherId = publisherId;
    this.sortOrder = sortOrder;
    this.state = state;
  }

  public @Nullable String brandId() {
    return this.brandId.value;
  }

  public @Nullable List<String> brandIds() {
    return this.brandIds.value;
  }

  public @Nullable List<String> countries() {
    return this.countries.value;
  }

  public @Nullable String publisherId() {
    return this.publisherId.value;
  }

  /**
   * Returns null when sortOrder was never set and also when it was set to null.
   */
  public CollectionSortOrder sortOrder() {
    return this.sortOrder.value;
  }

  public @Nullable String state() {
    return this.state.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      public void marshal(InputFieldWriter writer) throws IOException {
        if (CollectionsQueryInput.this.brandId.defined) {
          writer.writeCustom("brandId", CustomType.ID, CollectionsQueryInput.this.brandId.value != null ? CollectionsQueryInput.this.brandId.value : null);
        }
        if (CollectionsQueryInput.this.brandIds.defined) {
          // A non-null list is written through a ListWriter callback, while a defined null list is
          // written as null.
          writer.writeList("brandIds", CollectionsQueryInput.this.brandIds.value != null ? new InputFieldWriter.ListWriter() {
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Items are written in list order, each through the UUID scalar adapter, whereas
              // brandId uses ID; an empty list produces an empty list on the wire.
              for (String $item : CollectionsQueryInput.this.brandIds.value) {
                listItemWriter.writeCustom(CustomType.UUID, $item);
              }
            }
          } : null);
        }
        if (CollectionsQueryInput.this.countries.defined) {
          writer.writeList("countries", CollectionsQueryInput.this.countries.value != null ? new InputFieldWriter.ListWriter() {
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : CollectionsQueryInput.this.countries.value) {
                // Countries are written as plain strings, with no scalar adapter.
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        if (CollectionsQueryInput.this.publisherId.defined) {
          writer.writeCustom("publisherId", CustomType.ID, CollectionsQueryInput.this.publisherId.value != null ? CollectionsQueryInput.this.publisherId.value : null);
        }
        if (CollectionsQueryInput.this.sortOrder.defined) {
          // sortOrder is sent by its rawValue, so RECENTPUBLISHED becomes "RECENTPUBLISHED"; the
          // null check keeps a defined null from being dereferenced.
          writer.writeString("sortOrder", CollectionsQueryInput.this.sortOrder.value != null ? CollectionsQueryInput.this.sortOrder.value.rawValue() : null);
        }
        if (CollectionsQueryInput.this.state.defined) {
          writer.writeString("state", CollectionsQueryInput.this.state.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Memoized over the six wrappers, so the hash reflects each Input's own hashCode rather than
    // only the unwrapped values.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= brandId.hashCode();
      h *= 1000003;
      h ^= brandIds.hashCode();
      h *= 1000003;
      h ^= countries.hashCode();
      h *= 1000003;
      h ^= publisherId.hashCode();
      h *= 1000003;
      h ^= sortOrder.hashCode();
      h *= 1000003;
      h ^= state.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CollectionsQueryInput) {
      CollectionsQueryInput that = (CollectionsQueryInput) o;
      return this.brandId.equals(that.brandId)
       && this.brandIds.equals(that.brandIds)
       && this.countries.equals(that.countries)
       && this.publisherId.equals(that.publisherId)
       && this.sortOrder.equals(that.sortOrder)
       && this.state.equals(that.state);
    }
    return false;
  }

  public static final class Builder {
    /**
     * All six start absent, so fields that are never touched stay out of the written input.
     */
    private Input<String> brandId = Input.<String>absent();

    private Input<List<String>> brandIds = Input.<List<String>>absent();

    private Input<List<String>> countries = Input.<List<String>>absent();

    private Input<String> publisherId = Input.<String>absent();

    private Input<CollectionSortOrder> sortOrder = Input.<CollectionSortOrder>absent();

    private Input<String> state = Input.<String>absent();

    Builder() {
    }

    public Builder brandId(@Nullable String brandId) {
      this.brandId = Input.fromNullable(brandId);
      return this;
    }

    /**
     * Passing null marks brandIds as defined with a null value, which is sent as null; to leave
     * the field out, skip the call or pass Input.absent() to brandIdsInput.
     */
    public Builder brandIds(@Nullable List<String> brandIds) {
      this.brandIds = Input.fromNullable(brandIds);
      return this;
    }

    public Builder countries(@Nullable List<String> countries) {
      this.countries = Input.fromNullable(countries);
      return this;
    }

    public Builder publisherId(@Nullable String publisherId) {
      this.publisherId = Input.fromNullable(publisherId);
      return this;
    }

    public Builder sortOrder(@Nullable CollectionSortOrder sortOrder) {
      this.sortOrder = Input.fromNullable(sortOrder);
      return this;
    }

    public Builder state(@Nullable String state) {
      this.state = Input.fromNullable(state);
      return this;
    }

    /**
     * These variants replace a field with the given wrapper as is, for example Input.absent() to
     * clear an earlier set; only a null wrapper is rejected.
     */
    public Builder brandIdInput(@NotNull Input<String> brandId) {
      this.brandId = Utils.<Input<String>>checkNotNull(brandId, "brandId == null");
      return this;
    }

    public Builder brandIdsInput(@NotNull Input<List<String>> brandIds) {
      this.brandIds = Utils.<Input<List<String>>>checkNotNull(brandIds, "brandIds == null");
      return this;
    }

    public Builder countriesInput(@NotNull Input<List<String>> countries) {
      this.countries = Utils.<Input<List<String>>>checkNotNull(countries, "countries == null");
      return this;
    }

    public Builder publisherIdInput(@NotNull Input<String> publisherId) {
      this.publisherId = Utils.<Input<String>>checkNotNull(publisherId, "publisherId == null");
      return this;
    }

    public Builder sortOrderInput(@NotNull Input<CollectionSortOrder> sortOrder) {
      this.sortOrder = Utils.<Input<CollectionSortOrder>>checkNotNull(sortOrder, "sortOrder == null");
      return this;
    }

    public Builder stateInput(@NotNull Input<String> state) {
      this.state = Utils.<Input<String>>checkNotNull(state, "state == null");
      return this;
    }

    /**
     * There are no required fields, so nothing is checked and the builder's current wrappers are
     * passed straight through.
     */
    public CollectionsQueryInput build() {
      return new CollectionsQueryInput(brandId, brandIds, countries, publisherId, sortOrder, state);
    }
  }
}
