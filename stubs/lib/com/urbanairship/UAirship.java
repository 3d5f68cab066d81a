// Stand-in for the Airship push SDK's UAirship (com.urbanairship.android:urbanairship-core, which no
// registry serves): only what the app's pg.AirshipBridge calls, the shared instance and its channel.
// Nothing is sent to Airship; the channel lives in memory.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;

public class UAirship {

  private static final UAirship shared = new UAirship();

  private final AirshipChannel channel = new AirshipChannel();

  public static UAirship shared() {
    return shared;
  }

  public AirshipChannel getChannel() {
    return channel;
  }
}
