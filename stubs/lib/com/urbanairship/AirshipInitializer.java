// Stand-in for the Airship push SDK's start (not served by any registry): as the SDK's manifest merges it into the
// app's, androidx.startup's provider runs it when the app's process starts, and it takes Airship off.
package com.urbanairship;

import android.content.Context;
import androidx.startup.Initializer;
import java.util.Collections;
import java.util.List;

public class AirshipInitializer implements Initializer<Boolean> {

  @Override
  public Boolean create(Context context) {
    Autopilot.automaticTakeOff(context);
    return UAirship.isFlying;
  }

  @Override
  public List<Class<? extends Initializer<?>>> dependencies() {
    return Collections.emptyList();
  }
}
