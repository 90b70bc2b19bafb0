/*
 * Sends a GraphQL query with one required ID variable and reads back the drawn count of one card.
 * The constructor or the Builder checks the id and stores it in Variables. Variables exposes the
 * id as a map and writes it as the ID custom scalar when the request body is composed. parse
 * passes the response to SimpleOperationResponseParser, which runs Data.Mapper and then
 * Card.Mapper. Data may hold no card, but a card that is present must carry both __typename and
 * drawnCount, and drawnCount is read through the LONG custom type.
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
import com.linecorp.abc.vvid_server.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The third type parameter is this file's own Variables class, which carries the single id
 * argument.
 */
public final class GetCollectibleCardIssuedCountQuery
        implements Query<GetCollectibleCardIssuedCountQuery.Data, GetCollectibleCardIssuedCountQuery.Data, GetCollectibleCardIssuedCountQuery.Variables> {
    public static final String OPERATION_ID = "a11d016f4930736357a93c5928e6fead7443cf3d90e77c6703edabf96b35bce0";

    /**
     * The card field takes $id as its argument, and Data's field table repeats that argument
     * binding.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query getCollectibleCardIssuedCount($id: ID!) {\n  card(id : $id) {\n    __typename\n    drawnCount\n  }\n}"
    );

    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "getCollectibleCardIssuedCount";
        }
    };

    private final GetCollectibleCardIssuedCountQuery.Variables variables;

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    public GetCollectibleCardIssuedCountQuery.Variables variables() {
        return variables;
    }

    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    /**
     * Rejects a null id before building Variables, so Variables never holds null.
     */
    public GetCollectibleCardIssuedCountQuery(String id) {
        Utils.checkNotNull(id, "id == null");
        this.variables = new GetCollectibleCardIssuedCountQuery.Variables(id);
    }

    /**
     * Keeps the id both as a field, for the marshaller, and as an entry in valueMap, under the key
     * "id".
     */
    public static final class Variables extends Operation.Variables {
        private final String id;

        /**
         * Insertion-ordered map filled once in the constructor and left out of serialization.
         * valueMap() hands out a read-only view of it.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(String id) {
            this.id = id;
            this.valueMap.put("id", id);
        }

        public String id() {
            return this.id;
        }

        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(this.valueMap);
        }

        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the id as the ID custom scalar, so the adapter for ID in the
                    // ScalarTypeAdapters given to the composer decides its JSON form.
                    writer.writeCustom("id", CustomType.ID, GetCollectibleCardIssuedCountQuery.Variables.this.id);
                }
            };
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * id starts as null. build() throws if id() was never called with a non-null value, and the
     * constructor checks it again.
     */
    public static final class Builder {
        private String id;

        Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public GetCollectibleCardIssuedCountQuery build() {
            Utils.checkNotNull(this.id, "id == null");
            return new GetCollectibleCardIssuedCountQuery(this.id);
        }
    }

    public OperationName name() {
        return OPERATION_NAME;
    }

    public Response<Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    public Response<Data> parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<GetCollectibleCardIssuedCountQuery.Data> parse(final ByteString byteString,
            final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<GetCollectibleCardIssuedCountQuery.Data> parse(final ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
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

    public String operationId() {
        return OPERATION_ID;
    }

    public Data wrapData(Data data) {
        return data;
    }

    public static class Data implements Operation.Data {
        /**
         * The id argument is stored as a reference to a Variable named id rather than as a
         * literal, so its value comes from the query's variables. The map builders are sized 1 and
         * 2, matching the entries they receive.
         */
        static final ResponseField[] $responseFields =
                {ResponseField.forObject("card", "card",
                        new UnmodifiableMapBuilder<String, Object>(1)
                                .put("id", new UnmodifiableMapBuilder<String, Object>(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "id")
                                        .build())
                                .build(), true, Collections.emptyList())};

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;
        /**
         * May be null when the response holds no card.
         */
        final Card card;

        public Data(Card card) {
            this.card = card;
        }

        public Card card() {
            return this.card;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    // Writes null for a missing card instead of calling marshaller() on it.
                    writer.writeObject(GetCollectibleCardIssuedCountQuery.Data.$responseFields[0],
                            (GetCollectibleCardIssuedCountQuery.Data.this.card != null) ? GetCollectibleCardIssuedCountQuery.Data.this.card
                                    .marshaller() :
                                    null);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{card=" + this.card + "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Data) {
                Data that = (Data) o;
                // A null card is equal only to another null card.
                return ((this.card == null) ?
                        (that.card == null) :
                        this.card.equals(that.card));
            }
            return false;
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // A null card gives 1000003 ^ 0, which is 1000003.
                this.$hashCode = 1000003 ^ ((this.card == null) ? 0 : this.card.hashCode());
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {


            /**
             * Created once per Data.Mapper and reused for the card it reads.
             */
            final GetCollectibleCardIssuedCountQuery.Card.Mapper cardFieldMapper = new GetCollectibleCardIssuedCountQuery.Card.Mapper();


            public GetCollectibleCardIssuedCountQuery.Data map(ResponseReader reader) {
                GetCollectibleCardIssuedCountQuery.Card card = reader.<GetCollectibleCardIssuedCountQuery.Card>readObject(GetCollectibleCardIssuedCountQuery.Data.$responseFields[0], new ResponseReader.ObjectReader<Card>() {
                    public GetCollectibleCardIssuedCountQuery.Card read(ResponseReader reader) {
                        return cardFieldMapper.map(reader);
                    }
                });
                return new GetCollectibleCardIssuedCountQuery.Data(card);
            }
        }
    }

    public static class Card {
        /**
         * Index 0 is __typename and index 1 is drawnCount, typed as CustomType.LONG. The
         * marshaller and the Mapper cast index 1 to CustomTypeField, which is the type
         * forCustomType creates.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forCustomType("drawnCount", "drawnCount", null, false, CustomType.LONG, Collections.emptyList())};

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;
        final String __typename;
        final Long drawnCount;

        public Card(String __typename, Long drawnCount) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            // Both fields are required, so a response missing drawnCount fails here with the
            // exception from checkNotNull.
            this.drawnCount = Utils.checkNotNull(drawnCount, "drawnCount == null");
        }

        public String __typename() {
            return this.__typename;
        }

        public Long drawnCount() {
            return this.drawnCount;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(GetCollectibleCardIssuedCountQuery.Card.$responseFields[0], GetCollectibleCardIssuedCountQuery.Card.this.__typename);
                    writer.writeCustom((ResponseField.CustomTypeField) GetCollectibleCardIssuedCountQuery.Card.$responseFields[1], GetCollectibleCardIssuedCountQuery.Card.this.drawnCount);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Card{__typename=" + this.__typename + ", drawnCount=" + this.drawnCount + "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Card) {
                Card that = (Card) o;
                // Long.equals compares by value, so two cards with the same type name and count
                // are equal.
                return (this.__typename.equals(that.__typename) && this.drawnCount.equals(that.drawnCount));
            }
            return false;
        }

        /**
         * Same multiply-then-XOR scheme as the other value classes, over __typename and then
         * drawnCount.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.drawnCount.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Card> {
            public GetCollectibleCardIssuedCountQuery.Card map(ResponseReader reader) {
                String __typename = reader.readString(GetCollectibleCardIssuedCountQuery.Card.$responseFields[0]);
                // Converted by the adapter registered for CustomType.LONG in the
                // ScalarTypeAdapters passed to parse.
                Long drawnCount = reader.<Long>readCustomType((ResponseField.CustomTypeField) GetCollectibleCardIssuedCountQuery.Card.$responseFields[1]);
                return new GetCollectibleCardIssuedCountQuery.Card(__typename, drawnCount);
            }
        }
    }
}
