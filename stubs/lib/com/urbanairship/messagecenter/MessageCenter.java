// Stand-in for the Airship push SDK's MessageCenter component (not served by any registry): the one inbox of this
// run of the app, as UAirship's component.
package com.urbanairship.messagecenter;

import com.urbanairship.UAirship;

public class MessageCenter {

  private final Inbox inbox = new Inbox();

  public static MessageCenter shared() {
    return UAirship.shared().getComponent(MessageCenter.class);
  }

  public Inbox getInbox() {
    return inbox;
  }
}
