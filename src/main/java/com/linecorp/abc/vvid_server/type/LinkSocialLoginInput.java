/*
 * Holds an access token and a login provider as an immutable input value that writes itself out as
 * the string fields accessToken and loginProvider. Instances come from builder(): the setters fill
 * the Builder, and build() rejects a missing field before it calls the package-private
 * constructor, so every built instance has both fields non-null. marshaller() returns a callback
 * that reads the fields of this instance, while equals and hashCode compare and combine the same
 * two strings, and the hash is computed once and then cached.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class LinkSocialLoginInput implements InputType {
    private final String accessToken;

    private final String loginProvider;

    /**
     * Holds the cached hash, which only counts once $hashCodeMemoized is true; the separate flag
     * lets a computed value of 0 still be cached.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    LinkSocialLoginInput(String accessToken, String loginProvider) {
        this.accessToken = accessToken;
        this.loginProvider = loginProvider;
    }

    public String accessToken() {
        return this.accessToken;
    }

    public String loginProvider() {
        return this.loginProvider;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                writer.writeString("accessToken", accessToken);
                writer.writeString("loginProvider", loginProvider);
            }
        };
    }

    @Override
    public int hashCode() {
        // The hash is stored before the flag is set, and because both fields are volatile, a
        // thread that sees the flag as true also sees the stored hash; at worst two threads
        // compute the same value twice.
        if (!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.accessToken.hashCode();
            h *= 1000003;
            h ^= this.loginProvider.hashCode();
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
        if (o instanceof LinkSocialLoginInput) {
            LinkSocialLoginInput that = (LinkSocialLoginInput) o;
            return this.accessToken.equals(that.accessToken) && this.loginProvider.equals(that.loginProvider);
        }
        return false;
    }

    public static final class Builder {
        private String accessToken;

        private String loginProvider;

        Builder() {

        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder loginProvider(String loginProvider) {
            this.loginProvider = loginProvider;
            return this;
        }

        public LinkSocialLoginInput build() {
            Utils.checkNotNull(accessToken, "accessToken == null");
            Utils.checkNotNull(loginProvider, "loginProvider == null");
            return new LinkSocialLoginInput(accessToken, loginProvider);
        }
    }
}
