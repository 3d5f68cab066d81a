/*
 * Swipe-to-refresh layout that reads its colours and a screen name from styled attributes and
 * times screen refreshes for analytics. For a real refresh, showRefreshing shows the spinner and
 * records a start time under a random id in the shared AnalyticsEvent.operations map.
 * setRefreshing(false) removes that entry and tracks a TimedEvent covering the elapsed time.
 * Detaching from the window drops a pending entry without tracking it.
 */
package com.caltano.framework.ui.android

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.TimedEvent
import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.x99only.mobileapp.R
import compat.getColorCompat
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import app.widget.ResourceIds

internal class SwiftlySwipeRefreshLayout(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {
    private var screenName: String
    private var refreshRequestId: Int? = null

    init {
        // Attribute indices used below: 0 is the spinner colour, 1 its background and 2 the screen
        // name. The colours fall back to theme colours, and recycle runs in finally even if
        // reading fails.
        val styledAttrs =
            context.theme.obtainStyledAttributes(attrs, ResourceIds.resourceIds, 0, -1)
        try {
            screenName = styledAttrs.getString(2) ?: ""
            setColorSchemeColors(styledAttrs.getColor(0, context.getColorCompat(R.color.swiftly_theme_cta_primary)))
            setProgressBackgroundColorSchemeColor(styledAttrs.getColor(1, context.getColorCompat(R.color.swiftly_theme_surface_high)))
        } finally {
            styledAttrs.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        val id = refreshRequestId
        if (id != null) {
            AnalyticsEvent.operations["screen_refresh"]?.remove(id)
        }
        super.onDetachedFromWindow()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Only turning the spinner off ends timing. If no id is pending, or its entry was already
        // removed (for example on detach), nothing is tracked.
        if (!refreshing) {
            refreshRequestId?.let { refreshRequestId ->
                val endAttrs = emptyMap<String, String>()
                val destinations = emptyArray<String>()
                val currentTimeMillis = System.currentTimeMillis()
                AnalyticsEvent.operations["screen_refresh"]?.remove(refreshRequestId)?.let { (startTime, startAttrs) ->
                    AnalyticsTracker.track(
                        AnalyticsEvent.trackers(),
                        destinations,
                        TimedEvent(
                            "screen_refresh",
                            startTime,
                            currentTimeMillis,
                            "refresh_duration",
                            null,
                            null,
                            startAttrs,
                            endAttrs
                        )
                    )
                }
                this.refreshRequestId = null
            }
        }
        super.setRefreshing(refreshing)
    }

    fun showRefreshing(isRefresh: Boolean) {
        super.setRefreshing(true)

        // Timing starts only for a real refresh when none is already pending, so repeated calls
        // keep the first start time.
        if (refreshRequestId == null && isRefresh) {
            val startAttrs = mapOf(
                "screen_name" to screenName,
                "is_refresh" to isRefresh.toString()
            )
            val id = Random.nextInt()
            // start timing the refresh under a random id
            val currentTimeMillis = System.currentTimeMillis()
            // The inner map for this event name is created on first use and stays in the shared
            // map for later refreshes.
            var operations = AnalyticsEvent.operations["screen_refresh"]
            if (operations == null) {
                operations = ConcurrentHashMap()
                AnalyticsEvent.operations["screen_refresh"] = operations
            }
            operations[id] = Pair(currentTimeMillis, startAttrs)
            refreshRequestId = id
        }
    }
}
