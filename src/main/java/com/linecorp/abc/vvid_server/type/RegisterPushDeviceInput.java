/*
 * Pairs a device id with a PushPlatform as an input value that is written out as two strings: the
 * id and the platform's raw value. Both are required, because build() rejects a null id or
 * platform before the constructor runs. equals and hashCode combine the same two fields, and the
 * hash is cached after the first call.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class RegisterPushDeviceInput implements InputType {
    private final String deviceId;

    private final PushPlatform platform;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    RegisterPushDeviceInput(String deviceId, PushPlatform platform) {
        this.deviceId = deviceId;
        this.platform = platform;
    }

    public String deviceId() {
        return this.deviceId;
    }

    public PushPlatform platform() {
        return this.platform;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                writer.writeString("deviceId", deviceId);
                // The platform is written through rawValue(), so the string sent is the one that
                // PushPlatform.safeValueOf maps back to the same constant.
                writer.writeString("platform", platform.rawValue());
            }
        };
    }

    @Override
    public int hashCode() {
        if (!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.deviceId.hashCode();
            h *= 1000003;
            // An enum's hashCode is identity-based, so this hash can differ between JVM runs while
            // staying stable within one; equality still compares the constants directly.
            h ^= this.platform.hashCode();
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
        if (o instanceof RegisterPushDeviceInput) {
            RegisterPushDeviceInput that = (RegisterPushDeviceInput) o;
            return this.deviceId.equals(that.deviceId) && this.platform.equals(that.platform);
        }
        return false;
    }

    public static final class Builder {
        private String deviceId;

        private PushPlatform platform;

        Builder() {

        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder platform(PushPlatform platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Both checks run before construction, so a Builder missing either field never yields an
         * instance; build() does not reset the Builder, so it can be changed and built again.
         */
        public RegisterPushDeviceInput build() {
            Utils.checkNotNull(deviceId, "deviceId == null");
            Utils.checkNotNull(platform, "platform == null");
            return new RegisterPushDeviceInput(deviceId, platform);
        }
    }
}
