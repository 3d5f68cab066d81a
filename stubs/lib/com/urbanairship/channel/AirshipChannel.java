// Stand-in for the Airship push SDK's AirshipChannel (not served by any registry): the channel id that the app's
// pg.AirshipBridge reads, and the tags and attributes the autopilot (data/SwiftlyAutoPilot) sets: its attribute
// editor, and the tags it reads and writes under the channel's tag lock when the privacy manager allows tags and
// attributes. The channel counts as registered from the start, with an id made in memory for this run of the app;
// tags and attributes are kept in memory.
package com.urbanairship.channel;

import com.urbanairship.PrivacyManager;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AirshipChannel {

  private final String id = UUID.randomUUID().toString();
  private final Object tagLock = new Object();
  private final PrivacyManager privacyManager = new PrivacyManager();
  private final Set<String> tags = new HashSet<>();
  private final Map<String, Object> attributes = new HashMap<>();

  public String getId() {
    return id;
  }

  public Object getTagLock() {
    return tagLock;
  }

  public PrivacyManager getPrivacyManager() {
    return privacyManager;
  }

  /** A copy of the channel's tags. */
  public Set<String> getTags() {
    synchronized (tagLock) {
      return new HashSet<>(tags);
    }
  }

  public void setTags(Set<String> newTags) {
    synchronized (tagLock) {
      tags.clear();
      tags.addAll(newTags);
    }
  }

  public synchronized Map<String, Object> getAttributes() {
    return new HashMap<>(attributes);
  }

  public AttributeEditor editAttributes() {
    return new AttributeEditor(this);
  }

  synchronized void applyAttributes(Map<String, Object> edits) {
    attributes.putAll(edits);
  }
}
