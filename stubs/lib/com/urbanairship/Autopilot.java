// Stand-in for the Airship push SDK's Autopilot (not served by any registry): the app's subclass, named by the
// application's meta-data com.urbanairship.autopilot, is made and told when Airship is ready on the takeoff.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Autopilot {

  public static final String AUTOPILOT_META_DATA = "com.urbanairship.autopilot";

  /** Takes Airship off for the app, unless it flies or takes off already, with the autopilot the manifest names. */
  public static synchronized void automaticTakeOff(Context context) {
    Application app = (Application) context.getApplicationContext();
    if (UAirship.isFlyingFor(app)) {
      return;
    }
    String name;
    try {
      ApplicationInfo info =
          app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
      name = info.metaData == null ? null : info.metaData.getString(AUTOPILOT_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      name = null;
    }
    if (name == null) {
      UALog.w("Autopilot - no " + AUTOPILOT_META_DATA + " meta-data, Airship does not take off.");
      return;
    }
    Autopilot autopilot;
    try {
      autopilot = (Autopilot) Class.forName(name).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Autopilot - unable to make " + name, e);
    }
    UAirship.takeOff(app, autopilot::onAirshipReady);
  }

  public void onAirshipReady(UAirship airship) {}
}
