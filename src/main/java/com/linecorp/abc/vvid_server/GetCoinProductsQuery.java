/*
 * Builds and decodes a GraphQL query that takes no variables and fetches the billing object's coin
 * products, with each product expanded through CoinProductFragment. The query object gives its
 * minified document and operation id to OperationRequestBodyComposer to form the request body.
 * Each parse overload ends in SimpleOperationResponseParser, which drives Data.Mapper. Mapping
 * walks down Data, Billing, CoinProduct, Fragments and then CoinProductFragment; each Mapper reads
 * its own field table and passes nested objects to the next Mapper. The value classes carry
 * marshallers that write the same tree back out, and they cache toString and hashCode in transient
 * volatile fields.
 */
package com.linecorp.abc.vvid_server;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;
import com.linecorp.abc.vvid_server.fragment.CoinProductFragment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The variables are always Operation.EMPTY_VARIABLES. Data serves as both the raw and the wrapped
 * result type, so wrapData can return its argument unchanged.
 */
public final class GetCoinProductsQuery
        implements Query<GetCoinProductsQuery.Data, GetCoinProductsQuery.Data, Operation.Variables> {
    /**
     * Fixed identifier returned by operationId(), which the request body composer reads from this
     * operation object.
     */
    public static final String OPERATION_ID = "88c76833f6702f3bb23a80ef6d7b2a5bfd953aaa98aa1623efd616998bdbbf9c";

    /**
     * The two fragment definitions are appended to the query text because the selection spreads
     * CoinProductFragment, which in turn spreads CoinAmountFragment. The text is minified once,
     * when the class loads.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query getCoinProducts {\n  billing {\n    __typename\n    coinProducts {\n      __typename\n      ...CoinProductFragment\n    }\n  }\n}\nfragment CoinProductFragment on CoinProduct {\n  __typename\n  id\n  name\n  amounts {\n    __typename\n    ...CoinAmountFragment\n  }\n}\nfragment CoinAmountFragment on CoinAmount {\n  __typename\n  type\n  value\n}"
    );

    /**
     * Shared constant; name() returns this same instance on every call.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "getCoinProducts";
        }
    };

    /**
     * Set once in the constructor to the shared empty variables object.
     */
    private final Operation.Variables variables;

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    public Operation.Variables variables() {
        return variables;
    }

    /**
     * Returns a new Data.Mapper on each call, and each Mapper builds its own chain of nested
     * Mappers.
     */
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public GetCoinProductsQuery() {
        this.variables = Operation.EMPTY_VARIABLES;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Has no settable fields, so build() gives the same result as calling the public constructor.
     */
    public static final class Builder {
        Builder() {
        }

        public GetCoinProductsQuery build() {
            return new GetCoinProductsQuery();
        }
    }

    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * The other parse overloads all lead here. SimpleOperationResponseParser uses
     * responseFieldMapper() to turn the response JSON into Data.
     */
    public Response<Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    public Response<Data> parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<GetCoinProductsQuery.Data> parse(final ByteString byteString,
            final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Wraps the bytes in an okio Buffer so that the ByteString overloads can reuse the
        // BufferedSource path.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<GetCoinProductsQuery.Data> parse(final ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
        // Defaults to autoPersistQueries=false and withQueryDocument=true, so the body carries the
        // full query text. The no-argument overload below does the same with
        // ScalarTypeAdapters.DEFAULT.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(final boolean autoPersistQueries,
            final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
        // Lets the caller set both flags that the other overloads fix to false and true.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    public String operationId() {
        return OPERATION_ID;
    }

    public Data wrapData(Data data) {
        return data;
    }

    /**
     * Root of the response tree. It holds the billing object, which can be null because its field
     * is declared nullable.
     */
    public static class Data implements Operation.Data {
        /**
         * Single field table. Index 0 is billing, and both the Mapper and the marshaller use that
         * entry. The argument true marks billing as optional.
         */
        static final ResponseField[] $responseFields =
                {ResponseField.forObject("billing", "billing", null, true, Collections.emptyList())};

        /**
         * Caches for toString and hashCode. They are transient so they are left out of
         * serialization, and volatile so a value computed on one thread is seen by others.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        /**
         * A separate flag is needed because 0 is a valid hash and cannot mark the cache as empty.
         */
        private transient volatile boolean $hashCodeMemoized;
        final Billing billing;

        public Data(Billing billing) {
            this.billing = billing;
        }

        public Billing billing() {
            return this.billing;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    // Writes null for a missing billing instead of calling marshaller() on it,
                    // which matches the nullable field.
                    writer.writeObject(GetCoinProductsQuery.Data.$responseFields[0],
                            (GetCoinProductsQuery.Data.this.billing != null) ? GetCoinProductsQuery.Data.this.billing
                                    .marshaller() :
                                    null);
                }
            };
        }

        /**
         * Built on the first call and reused afterwards.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{billing=" + this.billing + "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Data) {
                Data that = (Data) o;
                // A null billing is equal only to another null billing; otherwise Billing.equals
                // decides.
                return ((this.billing == null) ?
                        (that.billing == null) :
                        this.billing.equals(that.billing));
            }
            return false;
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // XORs 1000003 with billing's hash, or with 0 when billing is null. For example, a
                // null billing gives 1000003.
                this.$hashCode = 1000003 ^ ((this.billing == null) ? 0 : this.billing.hashCode());
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {


            /**
             * Created once per Data.Mapper and reused for the billing object it reads.
             */
            final GetCoinProductsQuery.Billing.Mapper billingFieldMapper = new GetCoinProductsQuery.Billing.Mapper();


            public GetCoinProductsQuery.Data map(ResponseReader reader) {
                // readObject calls the inner reader only when billing has a value. Otherwise
                // billing stays null and Data is built with null.
                GetCoinProductsQuery.Billing billing = reader.<GetCoinProductsQuery.Billing>readObject(GetCoinProductsQuery.Data.$responseFields[0], new ResponseReader.ObjectReader<Billing>() {
                    public GetCoinProductsQuery.Billing read(ResponseReader reader) {
                        return billingFieldMapper.map(reader);
                    }
                });
                return new GetCoinProductsQuery.Data(billing);
            }
        }
    }

    /**
     * __typename is required and checked for null when the object is built; coinProducts may be
     * null.
     */
    public static class Billing {
        /**
         * Index 0 is __typename and index 1 is coinProducts. The Mapper and the marshaller both
         * depend on this order.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forList("coinProducts", "coinProducts", null, true, Collections.emptyList())};

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;
        final String __typename;
        final List<CoinProduct> coinProducts;

        public Billing(String __typename, List<CoinProduct> coinProducts) {
            // Throws at once on a null __typename, so equals and hashCode can call it without a
            // null check.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.coinProducts = coinProducts;
        }

        public String __typename() {
            return this.__typename;
        }

        public List<CoinProduct> coinProducts() {
            return this.coinProducts;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(GetCoinProductsQuery.Billing.$responseFields[0], GetCoinProductsQuery.Billing.this.__typename);
                    // The ListWriter casts the raw list to CoinProduct and writes each element
                    // through that element's own marshaller.
                    writer.writeList(GetCoinProductsQuery.Billing.$responseFields[1], GetCoinProductsQuery.Billing.this.coinProducts, new ResponseWriter.ListWriter() {
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (GetCoinProductsQuery.CoinProduct $item : (List<GetCoinProductsQuery.CoinProduct>) items)
                                listItemWriter.writeObject($item.marshaller());
                        }
                    });
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Billing{__typename=" + this.__typename + ", coinProducts=" + this.coinProducts + "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Billing) {
                Billing that = (Billing) o;
                // __typename is compared directly because the constructor rejects null.
                // coinProducts uses List.equals, so both the order and the elements must match.
                return (this.__typename.equals(that.__typename) && ((this.coinProducts == null) ?
                        (that.coinProducts == null) :

                        this.coinProducts.equals(that.coinProducts)));
            }
            return false;
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // Multiply-then-XOR hash: start at 1, multiply by 1000003, XOR in the __typename
                // hash, multiply again, then XOR in the coinProducts hash or 0. Overflow wraps
                // around.
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= ((this.coinProducts == null) ? 0 : this.coinProducts.hashCode());
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Billing> {


            /**
             * Shared by every list element read through this Mapper.
             */
            final GetCoinProductsQuery.CoinProduct.Mapper coinProductFieldMapper = new GetCoinProductsQuery.CoinProduct.Mapper();


            public GetCoinProductsQuery.Billing map(ResponseReader reader) {
                String __typename = reader.readString(GetCoinProductsQuery.Billing.$responseFields[0]);
                // readList calls the ListReader once per element. Each element is an object, so it
                // goes through readObject, and the nested reader is passed to
                // coinProductFieldMapper.
                List<GetCoinProductsQuery.CoinProduct> coinProducts = reader.readList(GetCoinProductsQuery.Billing.$responseFields[1], new ResponseReader.ListReader<CoinProduct>() {
                    public GetCoinProductsQuery.CoinProduct read(ResponseReader.ListItemReader reader) {
                        return reader.<GetCoinProductsQuery.CoinProduct>readObject(new ResponseReader.ObjectReader<CoinProduct>() {
                            public GetCoinProductsQuery.CoinProduct read(ResponseReader reader) {
                                return coinProductFieldMapper.map(reader);
                            }
                        });
                    }
                });
                return new GetCoinProductsQuery.Billing(__typename, coinProducts);
            }
        }
    }

    /**
     * Keeps only __typename directly. All product fields live in the CoinProductFragment reached
     * through fragments, and both values are required.
     */
    public static class CoinProduct {
        /**
         * The Mapper and the marshaller read and write only index 0 of this table.
         */
        static final ResponseField[] $responseFields =
                {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())};

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        final String __typename;
        private final CoinProduct.Fragments fragments;

        public CoinProduct(String __typename, CoinProduct.Fragments fragments) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public String __typename() {
            return this.__typename;
        }

        public CoinProduct.Fragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(GetCoinProductsQuery.CoinProduct.$responseFields[0], GetCoinProductsQuery.CoinProduct.this.__typename);
                    // Fragment fields go into the same writer rather than under a nested key, so
                    // they sit at the level of this product object.
                    GetCoinProductsQuery.CoinProduct.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "CoinProduct{__typename=" + this.__typename + ", fragments=" + this.fragments + "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof CoinProduct) {
                CoinProduct that = (CoinProduct) o;
                return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
            }
            return false;
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<CoinProduct> {


            /**
             * Built once and reused for each product this Mapper reads.
             */
            final GetCoinProductsQuery.CoinProduct.Fragments.Mapper fragmentsFieldMapper = new GetCoinProductsQuery.CoinProduct.Fragments.Mapper();


            public GetCoinProductsQuery.CoinProduct map(ResponseReader reader) {
                String __typename = reader.readString(GetCoinProductsQuery.CoinProduct.$responseFields[0]);
                // The fragments mapper gets the same reader rather than a nested one, so it reads
                // its fields from the current product object.
                GetCoinProductsQuery.CoinProduct.Fragments fragments = this.fragmentsFieldMapper.map(reader);
                return new GetCoinProductsQuery.CoinProduct(__typename, fragments);
            }
        }

        /**
         * Holds the mapped CoinProductFragment. It is required, so equals and hashCode skip null
         * checks.
         */
        public static class Fragments {

            private transient volatile String $toString;

            private transient volatile int $hashCode;

            private transient volatile boolean $hashCodeMemoized;
            final CoinProductFragment coinProductFragment;

            public Fragments(CoinProductFragment coinProductFragment) {
                this.coinProductFragment = Utils.checkNotNull(coinProductFragment, "coinProductFragment == null");
            }

            public CoinProductFragment coinProductFragment() {
                return this.coinProductFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        // writeFragment merges the fragment's fields into the enclosing product
                        // rather than nesting them.
                        writer.writeFragment(GetCoinProductsQuery.CoinProduct.Fragments.this.coinProductFragment
                                .marshaller());
                    }
                };
            }

            public String toString() {
                if (this.$toString == null) {
                    this.$toString = "Fragments{coinProductFragment=" + this.coinProductFragment + "}";
                }
                return this.$toString;
            }

            public boolean equals(Object o) {
                if (o == this) return true;
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    return this.coinProductFragment.equals(that.coinProductFragment);
                }
                return false;
            }

            public int hashCode() {
                if (!this.$hashCodeMemoized) {
                    // h starts at 1 and is multiplied once, so the result is 1000003 XOR the
                    // fragment's hash.
                    int h = 1;
                    h *= 1000003;
                    h ^= this.coinProductFragment.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }
                return this.$hashCode;
            }

            public static final class Mapper implements ResponseFieldMapper<Fragments> {
                /**
                 * Entry handed to readFragment, with an empty conditions list.
                 */
                static final ResponseField[] $responseFields =
                        {ResponseField.forFragment("__typename", "__typename", Collections.emptyList())};

                final CoinProductFragment.Mapper coinProductFragmentFieldMapper = new CoinProductFragment.Mapper();


                public GetCoinProductsQuery.CoinProduct.Fragments map(ResponseReader reader) {
                    // The fragment result must not be null, because the Fragments constructor
                    // rejects null.
                    CoinProductFragment coinProductFragment = reader.readFragment(GetCoinProductsQuery.CoinProduct.Fragments.Mapper.$responseFields[0], new ResponseReader.ObjectReader<CoinProductFragment>() {
                        public CoinProductFragment read(ResponseReader reader) {
                            return coinProductFragmentFieldMapper.map(reader);
                        }
                    });
                    return new GetCoinProductsQuery.CoinProduct.Fragments(coinProductFragment);
                }
            }
        }
    }
}
