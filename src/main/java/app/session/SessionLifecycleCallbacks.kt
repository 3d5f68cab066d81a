package app.session

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import logging.Logger2
import analytics.TimedEvent
import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks that report the screen mode and the start of the session.
 */
class SessionLifecycleCallbacks(
    /** The id the session_start timing was started under. */
    private val sessionStartId: Int,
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
        val now = System.currentTimeMillis()
        // Takes the entry with key sessionStartId from the session_start timings and removes it, so the
        // duration is reported at most once.
        val start = AnalyticsEvent.operations["session_start"]?.remove(sessionStartId)
        if (start != null) {
            // Duration is in milliseconds, e.g. start 1000 and now 5000 gives 4000.
            AnalyticsTracker.track(AnalyticsEvent.trackers(), destinations,
                TimedEvent("session_start", start.first, now, "session_duration", null, null, start.second, emptyMap()))
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
