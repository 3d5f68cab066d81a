// Stand-in for the Airship push SDK's AttributeEditor (not served by any registry): attribute edits that apply()
// sets on the channel together.
package com.urbanairship.channel;

import java.util.HashMap;
import java.util.Map;

public class AttributeEditor {

  private final AirshipChannel channel;
  private final Map<String, Object> edits = new HashMap<>();

  AttributeEditor(AirshipChannel channel) {
    this.channel = channel;
  }

  public AttributeEditor setAttribute(String key, int value) {
    edits.put(key, value);
    return this;
  }

  public void apply() {
    channel.applyAttributes(edits);
  }
}
