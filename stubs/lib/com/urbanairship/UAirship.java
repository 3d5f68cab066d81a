// Stand-in for the Airship push SDK's UAirship (com.urbanairship.android:urbanairship-core, which no
// registry serves): only what the app calls, the shared instance, its channel (pg.AirshipBridge) and
// its components (the account's preference center). Nothing is sent to Airship; all lives in memory.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import java.util.HashMap;
import java.util.Map;

public class UAirship {

  private static final UAirship shared = new UAirship();

  private final AirshipChannel channel = new AirshipChannel();

  public static UAirship shared() {
    return shared;
  }

  public AirshipChannel getChannel() {
    return channel;
  }

  private final Map<Class<?>, Object> components = new HashMap<>();

  /** The one instance of a component (made on first request) for this run of the app. */
  public synchronized <T> T getComponent(Class<T> type) {
    Object component = components.get(type);
    if (component == null) {
      try {
        component = type.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      components.put(type, component);
    }
    return type.cast(component);
  }
}
