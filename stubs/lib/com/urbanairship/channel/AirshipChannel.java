// Stand-in for the Airship push SDK's AirshipChannel (not served by any registry): only the channel id
// that the app's pg.AirshipBridge reads. The channel counts as registered from the start, with an id
// made in memory for this run of the app.
package com.urbanairship.channel;

import java.util.UUID;

public class AirshipChannel {

  private final String id = UUID.randomUUID().toString();

  public String getId() {
    return id;
  }
}
