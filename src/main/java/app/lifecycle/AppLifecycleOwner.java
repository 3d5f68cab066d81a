/*
 * Singleton LifecycleOwner whose getLifecycle returns the same static f_2.b on every call.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class AppLifecycleOwner implements LifecycleOwner {

    public static final AppLifecycleOwner INSTANCE = new AppLifecycleOwner();

    @Override
    public final Lifecycle getLifecycle() {
        return f_2.b;
    }
}
