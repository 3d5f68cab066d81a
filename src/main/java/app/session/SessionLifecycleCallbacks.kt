package app.session

import analytics.AnalyticsEvent
import analytics.EventDispatcher
import logging.Logger2
import analytics.TimingEvent
import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks that report the screen mode and the start of the session.
 */
class SessionLifecycleCallbacks(
    private val application: SwiftlyApp
) : Application.ActivityLifecycleCallbacks {

    /**
     * Guards session_start so it is logged once per instance of these callbacks, on the first
     * resumed activity.
     */
    private var sessionStarted = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        with(application) {
            // Set on both create and start so a mode change is picked up when an existing activity
            // returns.
            AnalyticsEvent.setScreenMode(
                isDarkMode(activity),
            )
        }
    }

    override fun onActivityStarted(activity: Activity) {
        with(application) {
            AnalyticsEvent.setScreenMode(
                isDarkMode(activity),
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (sessionStarted) return
        sessionStarted = true
        AnalyticsEvent.logEvent("session_start")

        // Ends the session start timing, if one was started, and reports its duration.
        val destinations = emptyArray<String>()
        val now = System.nanoTime()
        // Takes the entry with key 1 from the session_start timings and removes it, so the
        // duration is reported at most once.
        val start = Logger2.timings["session_start"]?.remove(1)
        if (start != null) {
            // Duration is in nanoseconds, e.g. start 1000 and now 5000 gives 4000.
            EventDispatcher.dispatch(Logger2.loggers(), destinations, TimingEvent("session_start", now - start))
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
