// Stand-in for the Airship push SDK's JsonValue (not served by any registry): one value of a push's payload.
package com.urbanairship.json;

public class JsonValue {

  private final Object value;

  public JsonValue(Object value) {
    this.value = value;
  }

  /** The value if it is a string, else null. */
  public String getString() {
    return value instanceof String ? (String) value : null;
  }
}
