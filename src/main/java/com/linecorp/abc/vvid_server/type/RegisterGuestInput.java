/*
 * Wraps a single required country code string as an input value written out under the key
 * countryCode. The Builder holds the code until build(), which rejects null, so equals and
 * hashCode can dereference it directly; the hash is worked out once and then cached.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class RegisterGuestInput implements InputType {
    private final String countryCode;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    RegisterGuestInput(String countryCode) {
        this.countryCode = countryCode;
    }

    public String countryCode() {
        return this.countryCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                writer.writeString("countryCode", countryCode);
            }
        };
    }

    @Override
    public int hashCode() {
        // With one field, the hash is 1000003 XOR the string's hash; for "US", whose hash is 2718,
        // that gives 1001693, which is then cached.
        if (!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.countryCode.hashCode();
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
        if (o instanceof RegisterGuestInput) {
            RegisterGuestInput that = (RegisterGuestInput) o;
            // Equality depends only on the country code, compared case-sensitively, which matches
            // the hash, since it also uses only that field.
            return this.countryCode.equals(that.countryCode);
        }
        return false;
    }

    public static final class Builder {
        private String countryCode;

        Builder() {

        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public RegisterGuestInput build() {
            Utils.checkNotNull(countryCode, "countryCode == null");
            return new RegisterGuestInput(countryCode);
        }
    }
}
