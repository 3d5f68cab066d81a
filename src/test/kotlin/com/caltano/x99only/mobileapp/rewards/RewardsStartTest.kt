package com.caltano.x99only.mobileapp.rewards

import android.content.Context
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.caltano.x99only.mobileapp.App
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import app.session3.SessionManager
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ManifestProviders
import testsupport.ProgramStart
import testsupport.click
import testsupport.fillB2CPage
import testsupport.idle
import testsupport.requestComposeLayout
import testsupport.shownTexts
import testsupport.startPastWelcome
import testsupport.startSignedIn
import testsupport.views

/**
 * The rewards tab from the program's start: a shopper signs in on the B2C page from the welcome screen, and the tab
 * shows the rewards of their loyalty account at the backend stand-in under the loyalty reply's hero ad; adding one spends
 * its points, and a card opens its details with the reward's barcode; one beyond the balance, added on its details, is refused
 * and can be added again, the list showing it failed. A shopper who skipped signing in is asked to sign up or in, and Sign in opens the sign-in; signed
 * in from the account tab, the shopper finds their rewards with no error of the signed-out session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class RewardsStartTest {
    @get:Rule
    val program = ProgramStart()

    @Test
    fun `a shopper signed in from the welcome screen sees their rewards on the rewards tab, on each visit, adds one and opens one`() {
        val activity = startSignedIn()
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoRewardsFragment
        val root = activity.window.decorView
        repeat(75) { if ("Free Gallon of Milk" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }

        // The loyalty reply's hero top ad (the stand-in's ad for the AllLoyaltyData query) heads the list; the 1200 points
        // show as how far each reward is (the milk, 1500 points, is 300 points away).
        val shown = shownTexts(root)
        assertTrue(shown.toString(), listOf("Free Coffee", "\$1 off Bananas", "Free Gallon of Milk", "300 points away").all { it in shown })
        assertTrue(views(root).any { it.isShown && it.contentDescription == "Double points on produce" })

        // On the next visit (by way of Home) the rewards show again.
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoHomeFragment
        repeat(25) { if ("Free Gallon of Milk" in shownTexts(root)) idle(200) }
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoRewardsFragment
        repeat(75) { if ("Free Gallon of Milk" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        assertTrue(shownTexts(root).toString(), "300 points away" in shownTexts(root))

        // The first card's "Add reward" ($1 off Bananas, 500 points), once confirmed, spends its points: the rewards out of
        // reach come 500 points further away.
        addAndConfirm(root)
        repeat(50) { if ("800 points away" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        val added = shownTexts(root)
        assertTrue(added.toString(), "800 points away" in added && "100 points away" in added && "300 points away" !in added)

        // A reward's card opens its details.
        click(root, "Free Coffee")
        repeat(50) { if ("Expires Jan 15" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        assertEquals(R.id.nncoRewardDetailsFragment, activity.navController().currentDestination?.id)
        assertTrue(shownTexts(root).toString(), "Expires Jan 15" in shownTexts(root))
        // Its code is drawn as a barcode (ZXing): the scan section shows in place of the how-it-works one.
        assertTrue(shownTexts(root).toString(), activity.getString(R.string.swiftly_loyalty_details_scan_info_title) in shownTexts(root))
    }

    /** Taps the shown [button] ("Add reward") and waits for "Add this reward?", the confirmation it asks. */
    private fun confirmation(root: View, button: String = "Add reward"): View? {
        click(root, button)
        fun shown() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "Add this reward?" in shownTexts(it.window!!.decorView) }
        repeat(25) { if (shown() == null) idle(200) }
        return shown()?.window?.decorView
    }

    private fun addAndConfirm(root: View) = click(confirmation(root)!!, "Add reward")

    @Test
    fun `a reward beyond the balance, added on its details, is refused and can be added again`() {
        // Animations off, as a device's developer option does: the card's button icon spins without end, and under
        // Robolectric a running infinite animation keeps the main looper from idling.
        Settings.Global.putFloat(ApplicationProvider.getApplicationContext<Context>().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = startSignedIn()
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoRewardsFragment
        val root = activity.window.decorView
        repeat(75) { if ("Free Gallon of Milk" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        click(root, "Free Gallon of Milk")
        repeat(50) { if ("How rewards work" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }

        // The milk costs 1500 points and the shopper has 1200: the stand-in refuses it (INSUFFICIENT_POINTS).
        addAndConfirm(root)
        repeat(50) { if ("Try again" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        assertTrue(shownTexts(root).toString(), "Try again" in shownTexts(root))
        click(confirmation(root, "Try again")!!, "Cancel")

        // Back on the list the milk shows the error state (Try again), not the adding one (a spinner with no label).
        activity.onBackPressedDispatcher.onBackPressed()
        repeat(50) { if (activity.navController().currentDestination?.id != R.id.nncoRewardsFragment || "Try again" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        assertEquals(R.id.nncoRewardsFragment, activity.navController().currentDestination?.id)
        assertTrue(shownTexts(root).toString(), "Try again" in shownTexts(root))
    }

    @Test
    fun `a shopper without an account is asked on the rewards tab to sign up or sign in`() {
        val activity = startPastWelcome()
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoRewardsFragment
        val root = activity.window.decorView
        repeat(50) { if ("Sign up" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }

        val shown = shownTexts(root)
        assertTrue(shown.toString(), listOf("Shop and earn", "Pick your rewards", "Scan at checkout", "Sign up", "Sign in").all { it in shown })

        // Sign in leaves the skipped session for the welcome screen, which opens the B2C sign-in at once.
        click(root, "Sign in")
        repeat(50) { if (activity.navController().currentDestination?.id != R.id.nncoAzureB2CLoginAuthProgressFragment) idle(200) }
        assertEquals(R.id.nncoAzureB2CLoginAuthProgressFragment, activity.navController().currentDestination?.id)
        assertEquals("unknown", GlobalContext.get().get<SessionManager>().sessionInfo().blockingGet().userId)
    }

    @Test
    fun `a shopper who signs in from a skipped session's account tab finds their rewards on the rewards tab, with no error`() {
        ManifestProviders.start()
        val activity = startPastWelcome()
        val root = activity.window.decorView
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoRewardsFragment
        repeat(50) { if ("Sign up" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        // The account tab's Sign in signs the session out ("unknown") for the B2C sign-in, while the rewards tab is kept.
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoAccountFragment
        repeat(50) { if ("My store" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        click(root, "Sign in")
        repeat(50) { if (ShadowDialog.getLatestDialog()?.isShowing != true) idle(200) }
        fillB2CPage(ShadowDialog.getLatestDialog().window!!.decorView, "Sign in", mapOf("Email" to "alex@example.com", "Password" to "Shopper1!"))
        repeat(100) { if (activity.navController().currentDestination?.id != R.id.nncoHomeFragment) idle(200) }

        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoRewardsFragment
        repeat(75) { if ("Free Gallon of Milk" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        assertTrue(shownTexts(root).toString(), "Free Gallon of Milk" in shownTexts(root))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && "Something went wrong" in shownTexts(it.window!!.decorView) })
    }
}
