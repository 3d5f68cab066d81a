// Stand-in for the Airship push SDK's logger (not served by any registry): warnings go to the Android log.
package com.urbanairship;

import android.util.Log;

public final class UALog {

  private UALog() {}

  public static void w(String message) {
    Log.w("UALib", message);
  }
}
