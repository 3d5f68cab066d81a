/*
 * Keeps one process-wide tracker fed by the application's lifecycle callbacks: resume and pause
 * maintain the list of resumed activities, while a start/stop count drives the foreground flag and
 * the time events. Leaving the foreground is delayed 200 ms on a main-thread handler, so a stop
 * that is quickly followed by another start yields no background or foreground event. Tracker
 * state changes before each callback is passed on, so lifecycle listeners already see the updated
 * list and flag.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import filters.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the resumed activities and whether the app is in the foreground.
 */
public class ActivityTrackerImpl implements ActivityTracker {
  public static ActivityTrackerImpl instance;

  // Activities that are currently resumed.
  public final List<Activity> activities = new ArrayList<>();
  public final TimeDispatcher timeDispatcher = new TimeDispatcher();
  public final LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher() {
    @Override public void onActivityPaused(final Activity activity) {
      activities.remove(activity);
      super.onActivityPaused(activity);
    }

    @Override public void onActivityResumed(final Activity activity) {
      activities.add(activity);
      super.onActivityResumed(activity);
    }

    @Override public void onActivityStarted(final Activity activity) {
      // Cancels a pending hide: with the last stop at t=1000 and a new start at t=1100, the app
      // never leaves the foreground.
      handler.removeCallbacks(hideRunnable);
      startCount++;
      if (!foreground) {
        foreground = true;
        timeDispatcher.onForeground(System.currentTimeMillis());
      }
      super.onActivityStarted(activity);
    }

    @Override public void onActivityStopped(final Activity activity) {
      // Never go below zero on unbalanced start/stop calls
      if (startCount > 0) {
        --startCount;
      }
      if (startCount == 0) {
        if (foreground) {
          // the background time is the moment the delayed hide is due
          backgroundTimestamp = System.currentTimeMillis() + 200L;
          handler.postDelayed(hideRunnable, 200L);
        }
      }
      super.onActivityStopped(activity);
    }
  };

  /**
   * Count of activities that are started but not yet stopped; reaching zero is what schedules the
   * hide.
   */
  public int startCount = 0;
  public boolean foreground;
  public long backgroundTimestamp;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final Runnable hideRunnable = new Runnable() {
    @Override public void run() {
      foreground = false;
      timeDispatcher.onBackground(backgroundTimestamp);
    }
  };

  /**
   * Double-checked creation: the first caller creates the tracker and registers its dispatcher
   * with the Application once, and later context arguments are ignored. The context's application
   * context must be an Application, or the cast throws.
   */
  public static ActivityTrackerImpl getInstance(Context context) {
    if (instance == null) {
      synchronized (ActivityTrackerImpl.class) {
        if (instance == null) {
          instance = new ActivityTrackerImpl();
          ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance.lifecycleDispatcher);
        }
      }
    }
    return instance;
  }

  @Override
  public List<Activity> getActivities(Predicate<Activity> filter) {
    // Builds a fresh list, so callers can change the result without touching the tracked
    // activities.
    List<Activity> result = new ArrayList<>();
    for (final Activity activity : activities) {
      if (filter.apply(activity)) {
        result.add(activity);
      }
    }

    return result;
  }

  @Override
  public void removeTimeListener(TimeListener listener) {
    synchronized (this.timeDispatcher.listeners) {
      this.timeDispatcher.listeners.remove(listener);
    }
  }

  @Override
  public void addTimeListener(TimeListener listener) {
    synchronized (this.timeDispatcher.listeners) {
      this.timeDispatcher.listeners.add(listener);
    }
  }

  @Override
  public boolean isInForeground() {
    return foreground;
  }

  @Override
  public void addLifecycleListener(ActivityLifecycleListener listener) {
    synchronized (this.lifecycleDispatcher.listeners) {
      this.lifecycleDispatcher.listeners.add(listener);
    }
  }
}
