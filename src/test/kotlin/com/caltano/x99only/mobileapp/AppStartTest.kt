package com.caltano.x99only.mobileapp

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.identity.IdentityFacade
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.koin.core.context.stopKoin
import io.reactivex.plugins.RxJavaPlugins
import testsupport.RecordingEventLogger
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.ProgramStart
import testsupport.idle
import testsupport.startPastWelcome

/** The program's start: App (as the manifest names it) and MainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {
    @get:Rule
    val start = ProgramStart()

    @Test
    fun `the app opens on the welcome screen with no uncaught error, and skipping asks first then goes on without an account`() {
        // RxJava's errors that no subscriber takes, which a device's default handler ends the app on.
        val uncaught = mutableListOf<Throwable>()
        // The RxJava error handler is global, so it is installed only around the start and removed
        // in finally, even if the start throws.
        RxJavaPlugins.setErrorHandler { uncaught += it }
        val activity = try {
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        // Comparing whole lists puts any captured errors in the failure message.
        assertEquals(emptyList<Throwable>(), uncaught)
        assertEquals(R.id.nncoInitialRouteFragment, activity.navController().currentDestination?.id)
        assertEquals("Create account", activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_register_button).text.toString())
        // App's session_start timing ends at the first resumed activity, which reports its duration.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsEvent").any { it.msg.startsWith("session_start ") && "session_duration=" in it.msg })

        activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_skip_text).performClick()
        idle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.swiftly_identity_skip_prompt_title), prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The positive button confirms the skip before the session is read below.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)

        // blockingGet waits for the session the skip produced, whose user id is anonymous.
        assertEquals("anonymous", GlobalContext.get().get<IdentityFacade>().sessionInfo().blockingGet().userId)
    }

    @Test
    fun `going on without an account shows the top destinations' bar, on home, and its items open their screens`() {
        val activity = startPastWelcome()

        val bar = activity.binding.mainBottomNavigation
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)
        // Home comes last, so the loop also checks the bar going back to the start destination.
        for (item in listOf(R.id.nncoProductMenuFragment, R.id.nncoScannerFragment, R.id.nncoRewardsFragment, R.id.nncoAccountFragment, R.id.nncoHomeFragment)) {
            bar.selectedItemId = item
            idle()
            assertEquals(item, activity.navController().currentDestination?.id)
        }
    }

    @Test
    fun `the first start logs first_open and makes the install id, and a start after an update logs app_update`() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val prefs = app.getSharedPreferences(app.getString(R.string.swiftly_framework_app_normal_prefs), Context.MODE_PRIVATE)
        // A new process of a new install.
        stopKoin()
        // commit, not apply, writes the cleared preferences at once, before onCreate reads them as
        // a fresh install would.
        prefs.edit().clear().commit()
        // The recorder is shared, so earlier events are cleared and only this start's events
        // remain.
        RecordingEventLogger.events.clear()
        // onCreate runs again on the same App as a new process would; stopKoin above removed the
        // earlier start's Koin context first.
        app.onCreate()
        val installId = prefs.getString("installId", null)
        assertTrue(installId.orEmpty().isNotEmpty())
        assertEquals(listOf("first_open"), RecordingEventLogger.events.map { it.first })

        // The next start of an earlier version's install: the same install id, and the version it was before.
        stopKoin()
        // Only the version is set, so the install id from the first start is kept.
        prefs.edit().putString("lastAppVersionStarted", "4.9.0").commit()
        RecordingEventLogger.events.clear()
        app.onCreate()

        assertEquals(listOf("app_update"), RecordingEventLogger.events.map { it.first })
        assertEquals("4.9.0", RecordingEventLogger.events.single().second["PreviousAppVersion"])
        assertEquals(installId, RecordingEventLogger.events.single().second["InstallId"])
        // After this start the stored version is the running one, 5.0.3.
        assertEquals("5.0.3", prefs.getString("lastAppVersionStarted", null))
    }
}
