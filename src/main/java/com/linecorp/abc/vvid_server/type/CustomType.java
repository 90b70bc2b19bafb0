/*
 * Maps each custom GraphQL scalar name to the Java class its values take, for the input
 * marshallers' custom writes; Uuid, ID and DateTime values are all carried as String, Long as
 * Long, and Decimal as Double.
 */
package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
  DATETIME {
    public String typeName() {
      return "DateTime";
    }

    public String className() {
      return "java.lang.String";
    }
  },

  DECIMAL {
    public String typeName() {
      return "Decimal";
    }

    public String className() {
      return "java.lang.Double";
    }
  },

  ID {
    public String typeName() {
      return "ID";
    }

    public String className() {
      return "java.lang.String";
    }
  },

  LONG {
    public String typeName() {
      return "Long";
    }

    public String className() {
      return "java.lang.Long";
    }
  },

  UUID {
    public String typeName() {
      return "Uuid";
    }

    public String className() {
      return "java.lang.String";
    }
  }
}
