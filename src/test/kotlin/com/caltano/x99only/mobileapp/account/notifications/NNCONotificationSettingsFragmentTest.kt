/*
 * Tests NNCONotificationSettingsFragment in two ways: hosted alone in an AppCompatActivity with a
 * small Koin graph, and reached by navigation inside the started App. The shadow
 * NotificationManager sets the system's notification state. The screen's Compose switches are
 * found in the semantics tree by their row titles, used as test tags, and toggled by invoking
 * their click action. The first test starts Koin itself through startInjection, and the other two
 * rely on the App under @Config. Every test ends with stopKoin.
 */
package com.caltano.x99only.mobileapp.account.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import app.di.ContextStoreDefinition
import app.di.LogModule
import app.identity.IdentityFacade
import androidx.fragment.app.Fragment
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import com.x99only.mobileapp.R
import notifications.AccountSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ProgramStart
import testsupport.idle as idleFor
import testsupport.shownTexts
import testsupport.signedInSession
import testsupport.startPastWelcome
import testsupport.startSignedIn
import testsupport.unused

/**
 * Notification settings for a guest: the push toggle mirrors the system's setting and opens the system's page for it.
 * From the program's start, a skipped shopper gets the guest's screen, and a signed-in shopper's email toggle updates their
 * profile and shows the opt-in it holds.
 */
@RunWith(RobolectricTestRunner::class)
class NNCONotificationSettingsFragmentTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shadow of the system NotificationManager; the tests set its enabled state to the value the
     * system's settings would hold.
     */
    private val notifications = shadowOf(application.getSystemService(NotificationManager::class.java))

    @get:Rule
    val program = ProgramStart()

    /**
     * Binds only what the push toggle needs: the application as Context, an AccountSource from
     * ContextStoreDefinition, and an IdentityFacade built on a signedInSession. The facade's
     * notificationDataSource comes from the graph through get(), and every other delegate comes
     * from unused().
     */
    private fun startInjection() {
        // LogModule as the app binds it, its data source the one IdentityFacade over the system's notification state.
        startKoin {
            modules(LogModule, module {
                single<Context> { application }
                // it passes the parameters of the Koin request on to ContextStoreDefinition.
                single<AccountSource> { ContextStoreDefinition(this, it) }
                single {
                    IdentityFacade(
                        baseInteractor = signedInSession("http://localhost", "unknown", "1"),
                        productsInteractorDelegate = unused(),
                        storeDirectoryInteractorDelegate = unused(),
                        loyaltyInteractorDelegate = unused(),
                        cachingUserProfileDataSource = unused(),
                        userStoreDataSource = unused(),
                        userProfileDataSource = unused(),
                        adContextDataSource = unused(),
                        accountItemDataSource = unused(),
                        userSessionContextDataSource = unused(),
                        notificationDataSource = get(),
                        identityInteractorDelegate = unused(),
                        productFilterDataSource = unused(),
                        toolbarConfigDataSource = unused(),
                        productSearchResultsDataSource = unused(),
                        versionCheckDataSource = unused(),
                        identityConsistencyBridge = unused(),
                        legacyTokenDataSource = unused(),
                        baseIdentitySyncDataSource = unused(),
                        userStoreConsistencyBridge = unused(),
                        selectedStoreSyncDataSource = unused(),
                        tenantUserIdStore = unused(),
                    )
                }
            })
        }
    }

    @After
    fun stopInjection() {
        // Runs after every test, so no Koin context outlives the test.
        stopKoin()
    }

    /**
     * Runs only what is already queued on the main looper, unlike idleFor, which is given a time
     * in milliseconds.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search of the view tree for the first Compose root; it returns null if the
     * fragment's view holds none.
     */
    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * Flattens the semantics tree in pre-order, each node before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /** The push (or [title]'s) switch of the screen (tagged with its row's title). */
    private fun pushSwitch(fragment: Fragment, title: String = application.getString(R.string.nnco_notification_settings_item_push_title)): SemanticsNode {
        idle()
        // The unmerged tree keeps each switch's own TestTag, and first throws if no node carries
        // the title.
        return nodes(composeRoot(fragment.requireView())!!.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == title }
    }

    @Test
    fun pushToggleShowsTheSystemsSettingAndTurningItOnOpensTheSystemsPage() {
        startInjection()
        // Notifications are disabled before the screen is made, so the switch must show off.
        notifications.setNotificationsEnabled(false)
        // Hosted as testsupport.hostFragment does, keeping the controller to leave and return to the screen.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so that the views inflated during creation use it.
        host.get().setTheme(R.style.Theme_Nnco)
        val fragment = NNCONotificationSettingsFragment()
        // commitNow adds the fragment at once, so its view exists for pushSwitch.
        host.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val off = pushSwitch(fragment)
        assertEquals(ToggleableState.Off, off.config.getOrNull(SemanticsProperties.ToggleableState))
        assertNull(shadowOf(application).nextStartedActivity)

        // Invokes the switch's click action directly, as a tap would.
        off.config[SemanticsActions.OnClick].action!!()
        idle()

        val intent = shadowOf(application).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(application.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // Only the new-task bit is checked, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        idle()
        // The next intent is null, so the click started only one activity.
        assertNull(shadowOf(application).nextStartedActivity)

        // Back from the system's page with notifications allowed: the screen refreshes on start.
        notifications.setNotificationsEnabled(true)
        // Leaving and returning through stop and restart starts the fragment again, and the test
        // expects it to read the system's setting anew then.
        host.pause().stop().restart().start().resume()
        assertEquals(ToggleableState.On, pushSwitch(fragment).config.getOrNull(SemanticsProperties.ToggleableState))
    }

    /** The program's notification settings screen, reached by its destination id: nothing in the app opens it. */
    private fun MainActivity.openSettings(): Fragment {
        navController().navigate(R.id.nncoNotificationSettingsFragment)
        idleFor(1000)
        // The last fragment in the nav host's child manager is the destination just opened.
        return supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.fragments.last()
    }

    @Test
    @Config(application = App::class)
    fun aSkippedShopperGetsTheGuestsScreenWithNoUncaughtError() {
        notifications.setNotificationsEnabled(true)
        val uncaught = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { uncaught += it }
        try {
            val screen = startPastWelcome().openSettings()
            // The guest's push toggle shows the system's setting.
            val push = { pushSwitch(screen).config.getOrNull(SemanticsProperties.ToggleableState) }
            // Waits up to 25 idles of 200 for the guest screen's switch to reach the system's
            // state.
            repeat(25) { if (push() != ToggleableState.On) idleFor(200) }
            assertEquals(ToggleableState.On, push())
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        // Captured RxJava errors are checked after the handler is removed, so the finally block
        // always runs first.
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    @Config(application = App::class)
    fun aSignedInShoppersEmailToggleUpdatesTheirProfileAndShowsTheStoredOptIn() {
        val screen = startSignedIn().openSettings()
        // The email switch, found by its own row title used as a test tag.
        val email = pushSwitch(screen, application.getString(R.string.nnco_notification_settings_item_email_updates_title))
        // The profile the B2C sign-in stored holds no email opt-in.
        assertEquals(ToggleableState.Off, email.config.getOrNull(SemanticsProperties.ToggleableState))

        email.config[SemanticsActions.OnClick].action!!()
        // Waits until a dialog shows, which is the edit-profile page the update opens.
        repeat(50) { if (ShadowDialog.getLatestDialog()?.isShowing != true) idleFor(200) }
        idleFor(1000)

        // The app's profile update (IdentityFacade.updateUserProfile) is the B2C edit-profile workflow: its page opens.
        assertEquals("Edit profile", shownTexts(ShadowDialog.getLatestDialog().window!!.decorView).first())
        // The screen shows the opt-in the profile holds once updated, not the one tapped.
        val stored = pushSwitch(screen, application.getString(R.string.nnco_notification_settings_item_email_updates_title))
        // The switch is still off after the tap, because the screen shows the stored opt-in rather
        // than the tapped value.
        assertEquals(ToggleableState.Off, stored.config.getOrNull(SemanticsProperties.ToggleableState))
    }
}
