/*
 * Exposes resumed activities, foreground state, and registration of lifecycle and
 * foreground/background time listeners; ActivityTrackerImpl implements it.
 */
package app.lifecycle2;

import android.app.Activity;

import filters.Predicate;

import java.util.List;

public interface ActivityTracker {
    void addLifecycleListener(ActivityLifecycleListener listener);
    List<Activity> getActivities(Predicate<Activity> filter);
    boolean isInForeground();
    void removeTimeListener(TimeListener listener);
    void addTimeListener(TimeListener listener);
}
