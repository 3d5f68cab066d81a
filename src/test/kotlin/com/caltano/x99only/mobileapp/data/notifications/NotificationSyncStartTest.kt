package com.caltano.x99only.mobileapp.data.notifications

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ManifestProviders
import testsupport.ProgramStart
import testsupport.idle
import testsupport.views

/**
 * The notification-preference sync from the program's start: a shopper's B2C sign-in queues NotificationUpdateWorker
 * (the new claims' handler), which sends the shopper's preferences with this device's channel to the notification
 * service (the backend stand-in's), and tries again later when the service can't be reached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NotificationSyncStartTest {
    @get:Rule
    val program = ProgramStart()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Alex signs in on the B2C page from the welcome screen. */
    private fun signIn() {
        ManifestProviders.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val cta = activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_login_cta_text)
        (cta.text as Spanned).getSpans(0, cta.text.length, ClickableSpan::class.java).single().onClick(cta)
        repeat(50) { if (ShadowDialog.getLatestDialog()?.isShowing != true) idle(200) }
        val page = ShadowDialog.getLatestDialog().window!!.decorView
        val inputs = views(page).filterIsInstance<EditText>().associateBy { it.hint.toString() }
        inputs.getValue("Email").setText("alex@example.com")
        inputs.getValue("Password").setText("Shopper1!")
        views(page).filterIsInstance<TextView>().first { it.isClickable && it.text.toString() == "Sign in" }.performClick()
        repeat(100) { if (activity.navController().currentDestination?.id != R.id.nncoHomeFragment) idle(200) }
    }

    /** The device reports a validated internet connection (the work's constraint) to whoever listens for one. */
    private fun reportConnectedNetwork() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .apply {
                for (capability in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                    NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED)) addCapability(capability)
            }.build()
        for (callback in shadowOf(connectivity).networkCallbacks) {
            callback.onAvailable(connectivity.activeNetwork!!)
            callback.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities)
        }
    }

    /** The sync work queued for Alex (chain user chain-8842), once it has run to [ran]. */
    private fun syncWork(ran: (WorkInfo) -> Boolean): WorkInfo? {
        var work: WorkInfo? = null
        for (i in 0 until 100) {
            reportConnectedNetwork()
            idle(100)
            work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("chain-8842-notification-sync").get().singleOrNull()
            if (work != null && ran(work)) break
        }
        return work
    }

    @Test
    fun `signing in sends the shopper's notification preferences to the notification service`() {
        signIn()

        assertEquals(WorkInfo.State.SUCCEEDED, syncWork { it.state.isFinished }?.state)
        // The preferences the service now holds are kept for the shopper.
        val kept = context.getSharedPreferences("notification_preferences", Context.MODE_PRIVATE)
        assertTrue(kept.all.toString(), listOf("newCoupon", "new99Deal", "upcomingDeal").all { kept.contains("chain-8842.$it") })
    }

    @Test
    fun `with the notification service out of reach the sync is tried again later`() {
        signIn()
        program.backend.after()

        val work = syncWork { it.runAttemptCount > 0 }
        assertEquals(WorkInfo.State.ENQUEUED, work?.state)
        assertEquals(1, work?.runAttemptCount)
    }
}
