// Stand-in for the Airship push SDK's PushMessage (not served by any registry): a push's payload, its keys' values.
package com.urbanairship.push;

import com.urbanairship.json.JsonValue;
import java.util.HashMap;
import java.util.Map;

public class PushMessage {

  private final HashMap<String, JsonValue> extras = new HashMap<>();

  public PushMessage(Map<String, String> data) {
    for (Map.Entry<String, String> entry : data.entrySet()) {
      extras.put(entry.getKey(), new JsonValue(entry.getValue()));
    }
  }

  public Map<String, JsonValue> getExtras() {
    return extras;
  }
}
