package analytics

import android.util.Log
import com.fsryan.tools.logging.FSDevMetrics
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's analytics event log. Attributes set here (user id, screen mode, ...) go with every
 * event; an event sent to no destination in particular goes to all of them. The one destination
 * kept here is "logcat".
 */
object AnalyticsEvent {
    private const val TAG = "AnalyticsEvent"
    private const val LOGCAT = "logcat"

    private val attributes = ConcurrentHashMap<String, String>()

    /**
     * Timed operations under way: event name to (request id to (start time, start attributes)).
     * The one who ends an operation removes its entry and sends it as a TimedEvent. They are the
     * ones FSDevMetrics.startTimedOperation starts (App's session_start).
     */
    @JvmField
    val operations = FSDevMetrics.operations

    /**
     * The destinations kept here, for AnalyticsTracker.track.
     */
    @JvmStatic
    fun trackers(): List<String> = listOf(LOGCAT)

    /**
     * Replaces the value of the attribute key, e.g. "ScreenMode" to "dark".
     */
    @JvmStatic
    fun setAttribute(key: String, value: String) {
        attributes[key] = value
    }

    @JvmStatic
    fun setKey(key: String, value: String) {
        setAttribute(key, value)
    }

    /**
     * Later events go without the attribute key.
     */
    @JvmStatic
    fun removeKey(key: String) {
        attributes.remove(key)
    }

    @JvmStatic
    fun logEvent(name: String, params: Map<String, String> = emptyMap()) {
        send(name, params)
    }

    @JvmStatic
    fun track(name: String, attrs: Map<String, String> = emptyMap()) {
        send(name, attrs)
    }

    /**
     * The event's own attributes win over the common attributes with the same key.
     */
    @JvmStatic
    fun send(name: String, attrs: Map<String, String>, vararg destinations: String) {
        if (destinations.isNotEmpty() && LOGCAT !in destinations) return
        Log.i(TAG, "$name ${attributes + attrs}")
    }
}
