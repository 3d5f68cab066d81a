/*
 * Fans out every Android activity lifecycle callback to all registered listeners, in the order
 * they were added. Because each loop walks a copy, a listener may add or remove listeners while it
 * is being called, and the change takes effect from the next callback. The list allows duplicates,
 * so a listener added twice is called twice.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

// Each callback is forwarded to a snapshot of the registered listeners.
public class LifecycleDispatcher implements ActivityLifecycleListener {
  /**
   * ActivityTrackerImpl synchronizes on this list when adding, and its subclass updates tracker
   * state before calling these methods.
   */
  public final List<ActivityLifecycleListener> listeners = new ArrayList<>();

  @Override public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    for (final ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
      listener.onActivityCreated(activity, savedInstanceState);
    }
  }

  @Override public void onActivityDestroyed(final Activity activity) {
    for (final ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
      listener.onActivityDestroyed(activity);
    }
  }

  @Override public void onActivityPaused(final Activity activity) {
    for (final ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
      listener.onActivityPaused(activity);
    }
  }

  @Override public void onActivityResumed(final Activity activity) {
    for (final ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
      listener.onActivityResumed(activity);
    }
  }

  @Override public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
    for (final ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
      listener.onActivitySaveInstanceState(activity, outState);
    }
  }

  @Override public void onActivityStarted(final Activity activity) {
    for (final ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
      listener.onActivityStarted(activity);
    }
  }

  @Override public void onActivityStopped(final Activity activity) {
    for (final ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
      listener.onActivityStopped(activity);
    }
  }
}
