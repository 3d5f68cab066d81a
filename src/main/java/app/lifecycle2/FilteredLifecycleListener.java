/*
 * Wraps another lifecycle listener and forwards each of the seven callbacks only for activities
 * the predicate accepts, passing the arguments through unchanged. The predicate is asked again on
 * every callback, so a predicate whose answer changes for one activity can let its start through
 * and drop its stop. Registered through ActivityTracker.addLifecycleListener, it narrows the
 * tracker's events to chosen activities.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import filters.Predicate;

public class FilteredLifecycleListener implements ActivityLifecycleListener {
  public final ActivityLifecycleListener delegate;
  public final Predicate<Activity> filter;

  /**
   * Neither argument is checked here; a null predicate fails on the first callback.
   */
  public FilteredLifecycleListener(ActivityLifecycleListener delegate, Predicate<Activity> filter) {
    this.delegate = delegate;
    this.filter = filter;
  }

  @Override public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    if (filter.apply(activity)) {
      delegate.onActivityCreated(activity, savedInstanceState);
    }
  }

  @Override public void onActivityDestroyed(final Activity activity) {
    if (filter.apply(activity)) {
      delegate.onActivityDestroyed(activity);
    }
  }

  @Override public void onActivityPaused(final Activity activity) {
    if (filter.apply(activity)) {
      delegate.onActivityPaused(activity);
    }
  }

  @Override public void onActivityResumed(final Activity activity) {
    if (filter.apply(activity)) {
      delegate.onActivityResumed(activity);
    }
  }

  @Override public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
    if (filter.apply(activity)) {
      delegate.onActivitySaveInstanceState(activity, outState);
    }
  }

  @Override public void onActivityStarted(final Activity activity) {
    if (filter.apply(activity)) {
      delegate.onActivityStarted(activity);
    }
  }

  @Override public void onActivityStopped(final Activity activity) {
    if (filter.apply(activity)) {
      delegate.onActivityStopped(activity);
    }
  }
}
