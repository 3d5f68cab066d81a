/*
 * Checks under Robolectric that tapping the permissions item of NNCOAppSettingsFragment starts the
 * system's application-details settings page for this package. Each test starts Koin with a module
 * that builds a SettingsViewModel over a SettingsPresenterImpl, hosts the fragment, taps the item
 * through the Compose rule and reads the started intents off the application's shadow. The shadow
 * hands out each started intent once. stopKoin after every test lets the next test's startKoin
 * run, because Koin refuses a second start while one is running.
 */
package com.caltano.x99only.mobileapp.account.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.settings2.SettingsContract
import app.settings2.SettingsPresenterImpl
import app.settings2.SettingsViewModel
import android.app.Application
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.hostFragment

/** App settings: the permissions item opens this app's page in the system settings. */
@RunWith(RobolectricTestRunner::class)
class NNCOAppSettingsFragmentTest {
    /**
     * The empty rule launches no activity of its own; it finds nodes in whatever Compose content
     * hostFragment puts on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startInjection() {
        // As the app's settings module binds them; the presenter never calls its session events.
        val events = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SettingsContract.SettingsEvents::class.java)) { _, _, _ ->
            error("not used by the settings presenter")
        } as SettingsContract.SettingsEvents
        // factory builds a new view model on each request, and the proxy fails the test on any
        // call to its events.
        startKoin { modules(module { factory { SettingsViewModel(SettingsPresenterImpl(events)) } }) }
    }

    @After
    fun stopInjection() {
        // Without this, the next test's startKoin would fail because Koin is already started.
        stopKoin()
    }

    private fun tapPermissions() {
        // The item is found by its displayed text, read from the string resource, so the test
        // follows the resource's wording.
        compose.onNodeWithText(application.getString(com.x99only.mobileapp.R.string.nnco_settings_item_permissions)).performClick()
        // Lets the click's recomposition and activity start finish before the shadow is read.
        compose.waitForIdle()
    }

    @Test
    fun permissionsItemOpensTheAppsSystemDetailsPage() {
        hostFragment(NNCOAppSettingsFragment())
        // Showing the fragment alone must start nothing.
        assertNull(shadowOf(application).nextStartedActivity)

        tapPermissions()

        val intent = shadowOf(application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:com.x99only.mobileapp"), intent.data)
        assertEquals(setOf(Intent.CATEGORY_DEFAULT), intent.categories)
        // Equality means NEW_TASK is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        // The request is acted on once, not again on the next recomposition.
        compose.waitForIdle()
        assertNull(shadowOf(application).nextStartedActivity)
    }

    @Test
    fun aSecondTapOpensTheSettingsPageAgain() {
        hostFragment(NNCOAppSettingsFragment())
        tapPermissions()
        // Takes the first tap's intent out, so the next read sees only the second tap's.
        shadowOf(application).nextStartedActivity

        tapPermissions()

        // With no second start the safe call yields null, and the assertion fails.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(application).nextStartedActivity?.action)
    }
}
