/*
 * Wraps the list of push types the user allows for a settings update, and serializes it as a
 * GraphQL list of raw enum strings. Builder requires the list to be non-null. equals and hashCode
 * delegate to the list's own equality and hash.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

public final class UpdateMySettingsInput implements InputType {
  /**
   * Stored by reference exactly as given to the builder; this class makes no copy.
   */
  private final List<PushType> allowedPushTypes;

  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  UpdateMySettingsInput(List<PushType> allowedPushTypes) {
    this.allowedPushTypes = allowedPushTypes;
  }

  public List<PushType> allowedPushTypes() {
    return this.allowedPushTypes;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      public void marshal(InputFieldWriter writer) throws IOException {
        // The ListWriter callback walks the list in order and writes each PushType's rawValue. A
        // null element is written as a null string rather than skipped.
        writer.writeList("allowedPushTypes", new InputFieldWriter.ListWriter() {
          public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
            for (PushType $item : UpdateMySettingsInput.this.allowedPushTypes) {
              listItemWriter.writeString($item != null ? $item.rawValue() : null);
            }
          }
        });
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      // Hashes the list contents once, as 1000003 XORed with the list's hash, and caches the
      // result.
      h ^= allowedPushTypes.hashCode();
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
    if (o instanceof UpdateMySettingsInput) {
      UpdateMySettingsInput that = (UpdateMySettingsInput) o;
      return this.allowedPushTypes.equals(that.allowedPushTypes);
    }
    return false;
  }

  public static final class Builder {
    private List<PushType> allowedPushTypes;

    Builder() {
    }

    public Builder allowedPushTypes(List<PushType> allowedPushTypes) {
      this.allowedPushTypes = allowedPushTypes;
      return this;
    }

    public UpdateMySettingsInput build() {
      // An empty list passes; only null is rejected.
      Utils.checkNotNull(allowedPushTypes, "allowedPushTypes == null");
      return new UpdateMySettingsInput(allowedPushTypes);
    }
  }
}
