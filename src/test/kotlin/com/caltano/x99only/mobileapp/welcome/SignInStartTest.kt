package com.caltano.x99only.mobileapp.welcome

import android.widget.TextView
import app.session3.SessionManager
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.click
import testsupport.ProgramStart
import testsupport.idle
import testsupport.requestComposeLayout
import testsupport.shownTexts
import testsupport.fillB2CPage
import testsupport.openSignInPage
import testsupport.startSignedIn

/**
 * Sign in from the program's start: the sign-in workflow opens the B2C policy's sign-in page (the MSAL
 * stand-in's, served by the backend stand-in), and the authorization code it hands back goes with its PKCE
 * verifier to the app's token exchange, which signs the user in. Edit profile runs the same way through its own
 * policy's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SignInStartTest {
    @get:Rule
    val program = ProgramStart()

    private fun sessionUserId() = GlobalContext.get().get<SessionManager>().sessionInfo().blockingGet().userId

    private fun signIn(): MainActivity = startSignedIn()

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun `signing in on the B2C page signs the user in through the token exchange, with the profile's home store as the user's store and home's products`() {
        val activity = signIn()

        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)
        assertEquals("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", sessionUserId())
        // Alex's profile names store 12 as home store, which becomes the user's store.
        val selector = activity.binding.mainStoreSelector
        repeat(50) { if ("1200 N Clark St" !in shownTexts(selector)) idle(200) }
        assertTrue(shownTexts(selector).toString(), "1200 N Clark St" in shownTexts(selector))
        // Home loads the products for the signed-in shopper.
        val root = activity.window.decorView
        repeat(75) { if ("Bananas" !in shownTexts(root)) idle(200) }
        assertTrue(shownTexts(root).toString(), listOf("View all", "Bananas").all { it in shownTexts(root) })
    }

    @Test
    fun `canceling the B2C page leads back to the welcome screen and signs no one in`() {
        val (activity, _) = openSignInPage()
        ShadowDialog.getLatestDialog().cancel()
        idle(1000)

        assertEquals(R.id.nncoInitialRouteFragment, activity.navController().currentDestination?.id)
        assertEquals("unknown", sessionUserId())
    }

    @Test
    fun `edit profile signs the user on the B2C page and completes through the token exchange`() {
        val activity = signIn()
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoAccountFragment
        val root = activity.window.decorView
        repeat(50) { if ("Manage account" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        assertTrue(shownTexts(root).toString(), "Manage account" in shownTexts(root))
        click(root, "Manage account")
        repeat(50) { if (ShadowDialog.getLatestDialog()?.let { it.isShowing && "Edit profile" in shownTexts(it.window!!.decorView) } != true) idle(200) }
        val title = activity.findViewById<TextView>(R.id.swiftly_identity_auth_progress_title_text)

        fillB2CPage(ShadowDialog.getLatestDialog().window!!.decorView, "Edit profile",
            mapOf("Email" to "alex@example.com", "Password" to "Shopper1!", "First name" to "Alexis"))
        repeat(50) { if (title.text.toString() != "Your profile is up to date") idle(200) }

        assertEquals("Your profile is up to date", title.text.toString())
        assertEquals("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", sessionUserId())
        // Back on the account, the profile shows the new name.
        activity.onBackPressedDispatcher.onBackPressed()
        repeat(50) { if ("Alexis Shopper\nalex@example.com" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        assertTrue(shownTexts(root).toString(), "Alexis Shopper\nalex@example.com" in shownTexts(root))
    }
}
