/*
 * Holds one required source URL string as an input value written under the key sourceUrl.
 * Builder.build() rejects a null URL, after which the value is fixed; equals compares the URL
 * strings, and hashCode, cached on first use, is derived from that single field.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class RequestDrmInfoInput implements InputType {
    private final String sourceUrl;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    RequestDrmInfoInput(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String sourceUrl() {
        return this.sourceUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                writer.writeString("sourceUrl", sourceUrl);
            }
        };
    }

    @Override
    public int hashCode() {
        // The hash is 1000003 XOR sourceUrl.hashCode(), and the separate memo flag means that even
        // a result of 0 is computed only once.
        if (!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.sourceUrl.hashCode();
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RequestDrmInfoInput) {
            RequestDrmInfoInput that = (RequestDrmInfoInput) o;
            // Comparison is exact String.equals, so URLs that differ only in letter case or a
            // trailing slash are unequal.
            return this.sourceUrl.equals(that.sourceUrl);
        }
        return false;
    }

    public static final class Builder {
        private String sourceUrl;

        Builder() {

        }

        public Builder sourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        /**
         * The URL's format is not checked here, so any non-null string builds.
         */
        public RequestDrmInfoInput build() {
            Utils.checkNotNull(sourceUrl, "sourceUrl == null");
            return new RequestDrmInfoInput(sourceUrl);
        }
    }
}
