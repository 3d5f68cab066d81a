// Stand-in for the Airship push SDK's Firebase integration (com.urbanairship.android:urbanairship-fcm, not served
// by any registry): a Firebase message that arrives takes Airship off if it is not flying yet, and goes to the
// push manager as a push once Airship is ready.
package com.urbanairship.push.fcm;

import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

public final class AirshipFirebaseIntegration {

  private AirshipFirebaseIntegration() {}

  public static void processMessageSync(Context context, RemoteMessage message) {
    Autopilot.automaticTakeOff(context);
    PushMessage push = new PushMessage(message.getData());
    UAirship.shared(airship -> airship.getPushManager().deliver(push));
  }
}
