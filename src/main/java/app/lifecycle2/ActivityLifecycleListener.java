/*
 * Names Android's activity lifecycle callbacks as this package's own listener type.
 */
package app.lifecycle2;

import android.app.Application;

public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
