/*
 * Configures Airship once it is ready and reports notification events to analytics. onAirshipReady
 * matches the push opt-in to the system notification setting, routes deep links to MainActivity,
 * creates the notification channel and sets an attribute and a tag. It also registers this object
 * as the notification listener, which is what makes the onNotification callbacks below fire.
 * Opened notifications are tracked with their deep link and its query parameters, posted ones with
 * their id only.
 */
package com.caltano.x99only.mobileapp.data

import analytics.AnalyticsEvent
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import androidx.core.app.NotificationManagerCompat
import com.caltano.x99only.mobileapp.main.MainActivity
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.UALog
import com.urbanairship.actions.DeepLinkListener
import com.urbanairship.json.JsonValue
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.notifications.NotificationChannelCompat

/**
 * Airship autopilot: once Airship is ready it configures push, the deep link listener,
 * the notification channel, attributes and tags, and tracks notification events.
 */
@Keep
class SwiftlyAutoPilot : Autopilot(), NotificationListener {
    override fun onAirshipReady(airship: UAirship) {
        airship.pushManager.setUserNotificationsEnabled(
            NotificationManagerCompat.from(UAirship.getApplicationContext()).areNotificationsEnabled()
        )
        // Deep links open MainActivity with the link as intent data; NEW_TASK is needed because
        // the start comes from the application context, not an activity, and returning true marks
        // the link as handled.
        airship.deepLinkListener = DeepLinkListener { deepLink ->
            val intent: Intent = Intent(UAirship.getApplicationContext(), MainActivity::class.java)
                .setData(Uri.parse(deepLink))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            UAirship.getApplicationContext().startActivity(intent)
            true
        }

        // create an urban airship channel
        val channelId = "urbanAirshipChannel"
        val channelName = "General"
        val importance = 3

        val channel = NotificationChannelCompat(channelId, channelName, importance)
        val registry = airship.pushManager.notificationChannelRegistry
        registry.createNotificationChannel(channel)
        airship.pushManager.notificationListener = this

        val tagManager = airship.channel
        tagManager.editAttributes().setAttribute("swiftly_deep_link_version", 1).apply()

        val add = setOf("loyalty_enabled")
        val remove = setOf<String>()

        // tags are only applied while tags and attributes are not opted out
        synchronized(tagManager.tagLock) {
            if (!tagManager.privacyManager.isEnabled(32)) {
                UALog.w("AirshipChannel - Unable to apply tag group edits when opted out of tags and attributes.")
            } else {
                // The tags are read, changed and written back under tagLock so no other tag edit
                // can interleave between the read and the write; because adds run before removes,
                // a tag in both sets ends up removed.
                val tags = tagManager.tags
                tags.addAll(add)
                tags.removeAll(remove)
                tagManager.setTags(tags)
            }
        }
    }

    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        val extras = notificationInfo.message.extras as HashMap<String, JsonValue>
        val deepLink: JsonValue? = when {
            // A ^d extra wins over deep_link_action when both are present.
            extras.containsKey("^d") -> extras["^d"]
            extras.containsKey("deep_link_action") -> extras["deep_link_action"]
            else -> null
        }
        // no deep link
        if (deepLink?.string == null) {
            AnalyticsEvent.track("push_notification_tapped",
                mapOf("push_notification_id" to notificationInfo.notificationId.toString()))
        } else {
            deepLink.string?.apply {
                val deepLinkUri = Uri.parse(this)
                val queryPairs = deepLinkUri.queryParameterNames.associate {
                    val value = deepLinkUri.getQueryParameter(it) ?: ""
                    val key =
                        if (it == "deep_link") "QUERY_PARAMETER_${it}" else it
                    key to value
                }
                // The query pairs are added last, so a parameter named push_notification_id would
                // replace the notification id.
                AnalyticsEvent.track("push_notification_tapped",
                    mapOf("push_notification_id" to notificationInfo.notificationId.toString(),
                        "deep_link" to this) + queryPairs)
            }
        }
        // Returning false leaves the open to Airship's default handling.
        return false
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) = AnalyticsEvent
        .track("push_notification_received",
            mapOf("push_notification_id" to notificationInfo.notificationId.toString()))

    override fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo) = false

    override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo) {}

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {}
}
