/*
 * Describes a GraphQL query that fetches several brands at once from a list of IDs, with each
 * brand's fields coming from the shared BrandFragment selection. The constructor or Builder stores
 * the list in Variables, whose marshaller writes each element as an ID. composeRequestBody sends
 * it, and parse runs Data.Mapper, which reads the brandsByIds list item by item through
 * BrandsById.Mapper. BrandsById keeps only __typename itself and gives the rest of each object to
 * Fragments.Mapper, which builds a BrandFragment from that same object. Marshalling walks the same
 * path the other way, writing each brand's __typename and then its fragment fields into one
 * object.
 */
package com.linecorp.abc.vvid_server;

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
import com.linecorp.abc.vvid_server.fragment.BrandFragment;
import com.linecorp.abc.vvid_server.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetBrandsByIdsQuery implements Query<GetBrandsByIdsQuery.Data, GetBrandsByIdsQuery.Data, GetBrandsByIdsQuery.Variables> {
  /**
   * Fixed identifier returned by operationId() and read from this query by
   * OperationRequestBodyComposer; it does not vary with the ids passed in.
   */
  public static final String OPERATION_ID = "88c7c7fb2b5a917e301b2caedd192f86281305f088ed96fc88864bbc94e0716b";

  /**
   * The query text ends with the BrandFragment definition because the brandsByIds selection
   * spreads it. The fields that fragment selects are read by BrandFragment.Mapper and not by the
   * classes in this file.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query getBrandsByIds($ids: [ID!]!) {\n"
        + "  brandsByIds(ids : $ids) {\n"
        + "    __typename\n"
        + "    ...BrandFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment BrandFragment on Brand {\n"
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
        + "}"
  );

  /**
   * A single anonymous constant, so name() returns the same instance on every call.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getBrandsByIds";
    }
  };

  private final GetBrandsByIdsQuery.Variables variables;

  public GetBrandsByIdsQuery(List<String> ids) {
    // Only a null list is rejected here; null or duplicate elements are not checked, and the list
    // goes to Variables as given.
    Utils.checkNotNull(ids, "ids == null");
    variables = new GetBrandsByIdsQuery.Variables(ids);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetBrandsByIdsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetBrandsByIdsQuery.Data> responseFieldMapper() {
    // Each call returns a new Data.Mapper, which owns one BrandsById.Mapper that it uses for every
    // list item.
    return new GetBrandsByIdsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetBrandsByIdsQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here: the ByteString forms wrap the bytes in an okio Buffer, and
    // the forms without adapters pass ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetBrandsByIdsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetBrandsByIdsQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetBrandsByIdsQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Passes autoPersistQueries false and withQueryDocument true, so the body asks for the full
    // QUERY_DOCUMENT text including the fragment definition.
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

  @Override
  public GetBrandsByIdsQuery.Data wrapData(GetBrandsByIdsQuery.Data data) {
    // Identity, because the Query type parameters use Data for both the parsed and the wrapped
    // result.
    return data;
  }

  /**
   * Mutable helper: ids may be set repeatedly and the last list wins, and build() rejects the
   * query if ids was never set or was set to null.
   */
  public static final class Builder {
    private List<String> ids;

    Builder() {
    }

    public Builder ids(List<String> ids) {
      this.ids = ids;
      return this;
    }

    public GetBrandsByIdsQuery build() {
      Utils.checkNotNull(ids, "ids == null");
      return new GetBrandsByIdsQuery(ids);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final List<String> ids;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(List<String> ids) {
      this.ids = ids;
      // The list object itself becomes the map value, under the key that matches $ids in
      // QUERY_DOCUMENT.
      this.valueMap.put("ids", ids);
    }

    public List<String> ids() {
      return ids;
    }

    @Override public Map<String, Object> valueMap() {
      // A read-only view, so callers cannot add or remove variables; the constructor fills the map
      // once.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the elements in list order, each through the CustomType.ID adapter to match the
          // [ID!]! type declared for $ids; an empty ids list writes an empty list.
          writer.writeList("ids", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (final String $item : ids) {
                listItemWriter.writeCustom(CustomType.ID, $item);
              }
            }
          });
        }
      };
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  public static class Data implements Operation.Data {
    /**
     * The single entry is the brand list. Its ids argument refers to the ids variable and is not a
     * literal. The fourth argument, false, marks the field required, which is why Data rejects a
     * null list.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("brandsByIds", "brandsByIds", new UnmodifiableMapBuilder<String, Object>(1)
        .put("ids", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "ids")
          .build())
        .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final List<BrandsById> brandsByIds;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<BrandsById> brandsByIds) {
      // A null list is rejected because the field is required; an empty list is accepted and
      // simply holds no brands.
      this.brandsByIds = Utils.checkNotNull(brandsByIds, "brandsByIds == null");
    }

    /**
     * idsで指定したBrandを取得する
     */
    public List<BrandsById> brandsByIds() {
      return this.brandsByIds;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], brandsByIds, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The writer callback receives a raw List, which is cast back to BrandsById so that
              // each element can write its own object through its marshaller.
              for (final BrandsById $item : (List<BrandsById>) items) {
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
        $toString = "Data{"
          + "brandsByIds=" + brandsByIds
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetBrandsByIdsQuery.Data) {
        GetBrandsByIdsQuery.Data that = (GetBrandsByIdsQuery.Data) o;
        // Uses List.equals, so order counts: the same brands in another order are unequal.
        return this.brandsByIds.equals(that.brandsByIds);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: for an empty list, List.hashCode() is 1, so h is 1 * 1000003 ^ 1 = 1000002.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= brandsByIds.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetBrandsByIdsQuery.Data> {
      /**
       * One BrandsById mapper, shared by every item of the list.
       */
      final GetBrandsByIdsQuery.BrandsById.Mapper brandsByIdFieldMapper = new GetBrandsByIdsQuery.BrandsById.Mapper();

      @Override
      public GetBrandsByIdsQuery.Data map(ResponseReader reader) {
        // Each list element is read as its own object and mapped separately, so the resulting list
        // keeps the order of the response.
        final List<GetBrandsByIdsQuery.BrandsById> brandsByIds = reader.readList($responseFields[0], new ResponseReader.ListReader<GetBrandsByIdsQuery.BrandsById>() {
          @Override
          public GetBrandsByIdsQuery.BrandsById read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetBrandsByIdsQuery.BrandsById>() {
              @Override
              public GetBrandsByIdsQuery.BrandsById read(ResponseReader reader) {
                return brandsByIdFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetBrandsByIdsQuery.Data(brandsByIds);
      }
    }
  }

  /**
   * idsで指定したBrandを取得する
   */
  public static class BrandsById {
    /**
     * The Mapper and the marshaller use index 0 for the __typename string.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Holds the data that the fragment spreads read from this same brand object; the constructor
     * makes sure it is never null.
     */
    private final GetBrandsByIdsQuery.BrandsById.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public BrandsById(String __typename, GetBrandsByIdsQuery.BrandsById.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public GetBrandsByIdsQuery.BrandsById.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields go into the same writer after __typename, so both land in one
          // object rather than in a nested one.
          final ResponseFieldMarshaller fragmentsFieldMarshaller = fragments.marshaller();
          fragmentsFieldMarshaller.marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "BrandsById{"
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
      if (o instanceof GetBrandsByIdsQuery.BrandsById) {
        GetBrandsByIdsQuery.BrandsById that = (GetBrandsByIdsQuery.BrandsById) o;
        // Two brands are equal only when both __typename and the whole fragment data match.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // The same multiply-then-XOR scheme, applied first to __typename and then to fragments, so
        // both fields affect the result.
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

    public static final class Mapper implements ResponseFieldMapper<GetBrandsByIdsQuery.BrandsById> {
      final GetBrandsByIdsQuery.BrandsById.Fragments.Mapper fragmentsFieldMapper = new GetBrandsByIdsQuery.BrandsById.Fragments.Mapper();

      @Override
      public GetBrandsByIdsQuery.BrandsById map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader goes on to the fragments mapper without a nested reader, so
        // BrandFragment reads its fields from the brand object that also holds __typename.
        final GetBrandsByIdsQuery.BrandsById.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GetBrandsByIdsQuery.BrandsById(__typename, fragments);
      }
    }

    /**
     * Groups the fragment spreads selected on a brand; here that is only BrandFragment, and it is
     * required.
     */
    public static class Fragments {
      final BrandFragment brandFragment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(BrandFragment brandFragment) {
        this.brandFragment = Utils.checkNotNull(brandFragment, "brandFragment == null");
      }

      public BrandFragment brandFragment() {
        return this.brandFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final ResponseFieldMarshaller brandFragmentFieldMarshaller = brandFragment.marshaller();
            // writeFragment merges the fragment's fields into the enclosing object and writes no
            // named field of its own.
            writer.writeFragment(brandFragmentFieldMarshaller);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "brandFragment=" + brandFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof GetBrandsByIdsQuery.BrandsById.Fragments) {
          GetBrandsByIdsQuery.BrandsById.Fragments that = (GetBrandsByIdsQuery.BrandsById.Fragments) o;
          return this.brandFragment.equals(that.brandFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= brandFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<GetBrandsByIdsQuery.BrandsById.Fragments> {
        /**
         * The fragment entry is keyed on __typename and has an empty condition list, so no type
         * condition is attached to the fragment read.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Reused for every brand that this mapper reads.
         */
        final BrandFragment.Mapper brandFragmentFieldMapper = new BrandFragment.Mapper();

        @Override
        public GetBrandsByIdsQuery.BrandsById.Fragments map(final ResponseReader reader) {
          // The callback's reader reads from the current brand object. The result is required, and
          // the Fragments constructor rejects null.
          final BrandFragment brandFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<BrandFragment>() {
            @Override
            public BrandFragment read(ResponseReader reader) {
              return brandFragmentFieldMapper.map(reader);
            }
          });
          return new GetBrandsByIdsQuery.BrandsById.Fragments(brandFragment);
        }
      }
    }
  }
}
