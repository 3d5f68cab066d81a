package com.caltano.x99only.mobileapp.data.notifications

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.caltano.x99only.mobileapp.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ProgramStart
import testsupport.idle
import testsupport.reportConnectedNetwork
import testsupport.startSignedIn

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

    /** The sync work queued for Alex (chain user chain-8842), once it has run to [ran]. */
    private fun syncWork(ran: (WorkInfo) -> Boolean): WorkInfo? {
        var work: WorkInfo? = null
        for (i in 0 until 100) {
            reportConnectedNetwork(context)
            idle(100)
            work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("chain-8842-notification-sync").get().singleOrNull()
            if (work != null && ran(work)) break
        }
        return work
    }

    @Test
    fun `signing in sends the shopper's notification preferences to the notification service`() {
        startSignedIn()

        assertEquals(WorkInfo.State.SUCCEEDED, syncWork { it.state.isFinished }?.state)
        // The preferences the service now holds are kept for the shopper.
        val kept = context.getSharedPreferences("notification_preferences", Context.MODE_PRIVATE)
        assertTrue(kept.all.toString(), listOf("newCoupon", "new99Deal", "upcomingDeal").all { kept.contains("chain-8842.$it") })
    }

    @Test
    fun `with the notification service out of reach the sync is tried again later`() {
        startSignedIn()
        program.backend.after()

        // The first attempt has ended (its count is kept while it runs).
        val work = syncWork { it.runAttemptCount > 0 && it.state != WorkInfo.State.RUNNING }
        assertEquals(WorkInfo.State.ENQUEUED, work?.state)
        assertEquals(1, work?.runAttemptCount)
    }
}
