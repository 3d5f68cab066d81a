/*
 * Checks push handling across Airship, Firebase messaging and the app's analytics under
 * Robolectric, with App as the application. startAirship runs the Airship initializer through
 * androidx.startup. The tests then feed SwiftlyFirebaseMessagingService tokens and RemoteMessages
 * and read Airship's push manager. Analytics events are read back from the "AnalyticsEvent" log
 * tag, where each line begins with the event's name and a space. The token test calls no
 * startAirship, so there Airship starts from the service's token handling alone.
 */
package com.caltano.x99only.mobileapp.data

import android.app.NotificationManager
import android.content.Intent
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.AirshipInitializer
import com.urbanairship.UAirship
import com.urbanairship.push.fcm.FcmPushProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import testsupport.ProgramStart
import testsupport.newWorkManagerProcess

/**
 * Push as the started program joins it: Airship takes off with the app (or when Firebase hands the messaging service
 * a token first) and runs the app's autopilot; Firebase's messages reach the push SDK, whose posted and tapped pushes
 * the autopilot tracks, and a tapped push's deep link opens the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PushStartTest {
    @get:Rule
    val start = ProgramStart()

    /**
     * A getter, so each access fetches the current test's application instead of one captured when
     * the class was built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /**
     * The trailing space keeps a name from matching longer names that begin with it:
     * "push_notification" would not match a "push_notification_received id=1" line.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("AnalyticsEvent").map { it.msg }.filter { it.startsWith("$name ") }

    /**
     * Airship's start as the app's process starts it: androidx.startup runs the initializer the manifest names. Not all
     * of ManifestProviders: its B2C sign-in provider initializes MSALLoginHack once per process, and started first from
     * here, the later tests' sign-in pages never showed.
     */
    private fun startAirship() {
        newWorkManagerProcess()
        // initializeComponent runs only this initializer and the ones it depends on, not every
        // initializer the manifest lists.
        AppInitializer.getInstance(app).initializeComponent(AirshipInitializer::class.java)
    }

    /**
     * Builds an FCM message with only a data payload, addressed to the given sender.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()

    @Test
    fun `at the app's start the autopilot makes the notification channel and sets the attribute and tag`() {
        startAirship()

        val notifications = app.getSystemService(NotificationManager::class.java)
        // Waits at most 50 × 20 ms, about 1 s, for the channel to appear before asserting.
        repeat(50) { if (notifications.getNotificationChannel("urbanAirshipChannel") == null) Thread.sleep(20) }
        val channel = notifications.getNotificationChannel("urbanAirshipChannel")
        assertNotNull("no notification channel", channel)
        assertEquals("General", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.importance)
        val airship = UAirship.shared()
        // Exact set equality, so no other tag or attribute may be present.
        assertEquals(setOf("loyalty_enabled"), airship.channel.tags)
        assertEquals(mapOf("swiftly_deep_link_version" to 1), airship.channel.attributes)
        assertTrue(airship.pushManager.userNotificationsEnabled)
    }

    @Test
    fun `the messaging service hands a new token to the push provider and a message on as a posted push`() {
        // setupService creates the service and runs its onCreate.
        val service = Robolectric.setupService(SwiftlyFirebaseMessagingService::class.java)

        service.onNewToken("fcm-token-1")
        val push = UAirship.shared().pushManager
        assertEquals(FcmPushProvider::class.java, push.pushProvider)
        assertEquals("fcm-token-1", push.pushToken)

        service.onMessageReceived(message("alert" to "Deals of the week"))
        // single() fails if no push was posted or if more than one was.
        assertEquals("Deals of the week", push.postedNotifications.single().message.extras["alert"]?.string)
        val received = events("push_notification_received").single()
        // The first posted push gets id 1.
        assertTrue(received, "push_notification_id=1" in received)
    }

    @Test
    fun `a tapped push's deep link is tracked with its query and opens the main screen with the link`() {
        startAirship()
        val link = "nnco://deals?deep_link=weekly&campaign=spring"
        // The message carries two links. The tap must track and open the "^d" value, not the
        // "deep_link_action" one.
        Robolectric.setupService(SwiftlyFirebaseMessagingService::class.java)
            .onMessageReceived(message("deep_link_action" to "nnco://rewards", "^d" to link))

        val push = UAirship.shared().pushManager
        // open acts as the user's tap on the posted push.
        push.open(push.postedNotifications.single())

        val tapped = events("push_notification_tapped").single()
        // The link's own deep_link query parameter is expected under a prefix, so weekly appears
        // as QUERY_PARAMETER_deep_link=weekly and stays apart from the event's deep_link entry.
        for (pair in listOf("push_notification_id=1", "deep_link=$link", "QUERY_PARAMETER_deep_link=weekly", "campaign=spring")) {
            assertTrue(tapped, pair in tapped)
        }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(link, started.dataString)
        // Equality means NEW_TASK is the only flag on the started intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
    }

    @Test
    fun `a tapped push without a deep link is tracked by its id alone`() {
        startAirship()
        Robolectric.setupService(SwiftlyFirebaseMessagingService::class.java).onMessageReceived(message("alert" to "Hello"))

        val push = UAirship.shared().pushManager
        push.open(push.postedNotifications.single())

        val tapped = events("push_notification_tapped").single()
        assertTrue(tapped, "push_notification_id=1" in tapped)
        // Without a link, the tapped event has no deep_link entry at all.
        assertFalse(tapped, "deep_link" in tapped)
    }
}
