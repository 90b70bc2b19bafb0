package com.linecorp.abc.vvid_server.type;

import com.apollographql.apollo.api.ScalarType;

/**
 * Maps schema scalar names to the Java class their values are held in. DateTime, ID and Uuid
 * values are held as String, Decimal as Double and Long as Long.
 */
public enum CustomType implements ScalarType {
  /**
   * typeName must match the scalar's name in the schema exactly, including case such as "Uuid".
   */
  DATETIME {
    public String typeName() {
      return "DateTime";
    }

    public Class javaType() {
      return String.class;
    }
  },

  DECIMAL {
    public String typeName() {
      return "Decimal";
    }

    public Class javaType() {
      return Double.class;
    }
  },

  ID {
    public String typeName() {
      return "ID";
    }

    public Class javaType() {
      return String.class;
    }
  },

  LONG {
    public String typeName() {
      return "Long";
    }

    public Class javaType() {
      return Long.class;
    }
  },

  UUID {
    public String typeName() {
      return "Uuid";
    }

    public Class javaType() {
      return String.class;
    }
  }
}
