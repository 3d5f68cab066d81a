/*
 * Deferred task that holds a views bundle and an integer and, when run, passes that integer to a
 * call on the bundle's motion layout. Both values are fixed at construction, so posting the task
 * applies the values captured then.
 */
package app.storefront;

import com.caltano.x99only.mobileapp.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import velvilio.ui.VelviLioViews;

public final class ScrollRunnable implements Runnable {
    public final VelviLioViews target;
    public final int position;

    @Override // java.lang.Runnable
    public final void run() {
        VelviLioViews velviLioViews = this.target;
        int i = this.position;
        int i2 = MainActivity.CLASS_INIT;
        // Throws if the views bundle is null, before the motion layout is touched.
        Intrinsics.checkNotNullParameter(velviLioViews, "$this_with");
        velviLioViews.motionLayout.R(i);
    }

    public ScrollRunnable(VelviLioViews velviLioViews, int i) {
        this.target = velviLioViews;
        this.position = i;
    }
}
