/*
 * Drives the create-account flow end to end under Robolectric: it launches MainActivity, taps the
 * register button, fills the sign-up page shown in a dialog and submits it. It then idles until
 * the progress screen's title reports completion. The checks are that the screen stays on the
 * completion step, that the session holds a user id other than "unknown" and the id the sign-in
 * tests expect, and that the step's button moves navigation to home.
 */
package com.caltano.x99only.mobileapp.welcome

import android.widget.EditText
import android.widget.TextView
import app.session3.SessionManager
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ManifestProviders
import testsupport.ProgramStart
import testsupport.idle
import testsupport.views

/**
 * Create account from the program's start: the sign-up workflow opens the B2C sign-up page (the MSAL stand-in's,
 * served by the backend stand-in), which creates the user; the app exchanges the code for the new user's tokens
 * and shows its completion step, whose Start shopping opens home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SignUpStartTest {
    @get:Rule
    val program = ProgramStart()

    @Test
    fun `create account signs the new user up and shows the completion step, then Start shopping goes home`() {
        // Started before the activity is built, since setup() runs the activity through create,
        // start and resume in one call.
        ManifestProviders.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_register_button).performClick()
        // Polls up to 50 times at 200 ms, about ten seconds, for the sign-up dialog to show; the
        // loop just ends after that, and the assertion below reports a timeout.
        repeat(50) { if (ShadowDialog.getLatestDialog()?.isShowing != true) idle(200) }
        // The register button leads to the sign-up progress destination, which stays current while
        // the page dialog is open.
        assertEquals(R.id.nncoAzureB2CSignUpAuthProgressFragment, activity.navController().currentDestination?.id)

        val title = activity.findViewById<TextView>(R.id.swiftly_identity_auth_progress_title_text)
        val button = activity.findViewById<TextView>(R.id.swiftly_identity_auth_progress_button)
        val page = ShadowDialog.getLatestDialog().window!!.decorView
        // Fields are keyed by hint, so getValue below throws if the page lacks any of the five
        // hints.
        val fields = views(page).filterIsInstance<EditText>().associateBy { it.hint.toString() }
        mapOf("Email" to "sam@example.com", "Password" to "Newcomer9", "First name" to "Sam", "Last name" to "New",
            "Phone number" to "5550001111").forEach { (hint, text) -> fields.getValue(hint).setText(text) }
        // The first clickable TextView reading "Create account" is taken as the submit control;
        // first throws if there is none.
        views(page).filterIsInstance<TextView>().first { it.isClickable && it.text.toString() == "Create account" }.performClick()
        // The same bounded wait, this time for the code exchange to finish and retitle the
        // progress screen.
        repeat(50) { if (title.text.toString() != "Your account is ready") idle(200) }

        // A further second of idling shows that the completion step does not leave by itself.
        idle(1000)
        // The completion step shows on the screen until the new user confirms it.
        assertEquals(R.id.nncoAzureB2CSignUpAuthProgressFragment, activity.navController().currentDestination?.id)
        // isShown is true only when the view and every ancestor are visible.
        assertTrue(title.isShown && button.isShown)
        assertEquals("Your account is ready", title.text.toString())
        assertEquals("Start shopping", button.text.toString())
        val userId = GlobalContext.get().get<SessionManager>().sessionInfo().blockingGet().userId
        // "unknown" is what the session reports with no one signed in, so another id means the new
        // user is signed in; the next check rules out the existing account's id.
        assertNotEquals("unknown", userId)
        assertNotEquals("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", userId)

        // Only this click leaves the completion step for home.
        button.performClick()
        idle(1000)
        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)
    }
}
