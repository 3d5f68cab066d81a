package com.caltano.x99only.mobileapp.account

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import analytics.hooks.SessionSource
import app.network2.ServiceFactory
import app.session3.SessionManager
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.moshi.create
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.net.identityService
import source.ProductSearchSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.koin.core.context.GlobalContext
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.click
import testsupport.idle
import testsupport.startPastWelcome
import testsupport.requestComposeLayout
import testsupport.shownTexts
import testsupport.views

/**
 * The account hub as the started program joins it: in a skipped (anonymous) session the Account tab of the bottom bar
 * lists the sign-up and sign-in rows and no sign-out row, its app settings row leads to the app settings screen and its
 * sign-up row to the sign-up; a signed-in shopper's sign-out leads back to the welcome screen.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the whole list (its last legal row too) is laid out at once.
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class NNCOAccountFragmentTest {
    @get:Rule
    val start = ProgramStart()

    @Test
    fun `the account tab of a skipped session offers sign-up and sign-in, not sign-out`() {
        val activity = startPastWelcome()

        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoAccountFragment
        idle(1000)
        assertEquals(R.id.nncoAccountFragment, activity.navController().currentDestination?.id)
        val root = activity.window.decorView
        repeat(50) { if ("Sign in" !in shownTexts(root)) idle(200) }

        val shown = shownTexts(root)
        assertTrue(shown.toString(), listOf("Sign up", "Sign in", "My store", "App settings", "Mobile messaging terms and conditions").all { it in shown })
        assertFalse(shown.toString(), "Sign out" in shown)

        click(root, "App settings")
        idle(1000)
        assertEquals(R.id.nncoAppSettingsFragment, activity.navController().currentDestination?.id)

        // Sign up leaves the skipped session for the welcome screen, which opens the B2C sign-up at once.
        activity.onBackPressedDispatcher.onBackPressed()
        repeat(50) { if ("Sign up" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }
        click(root, "Sign up")
        repeat(50) { if (activity.navController().currentDestination?.id != R.id.nncoAzureB2CSignUpAuthProgressFragment) idle(200) }
        assertEquals(R.id.nncoAzureB2CSignUpAuthProgressFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun `a signed-in shopper's account shows the profile and signs out`() {
        // The program shows its top destinations once past the welcome screen (here by skipping it); then Alex (the stand-in's user) signs in.
        val activity = startPastWelcome()
        val koin = GlobalContext.get()
        // Signs Alex (the stand-in's user) in and keeps their store, as the home test does.
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        val token = koin.get<ServiceFactory>().identityService(baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(baseUrl, token).blockingAwait()
        koin.get<SessionSource>().storeKeys("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", setOf("shopper")).blockingAwait()
        koin.get<SessionManager>().updateAnonymousMode(false).awaitOnMainLooper()
        koin.get<UserProfileDataSource>().storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com", true,
            "Alex", "Shopper", null, null, "5551234567", null, false, true, null, null)).awaitOnMainLooper()
        koin.get<FavoriteStoreRepository>()
            .updateFavoriteStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()

        idle(1000)
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoAccountFragment
        val root = activity.window.decorView
        // The shell may be on its signed-out state by now (the session changed in quick succession), where nothing
        // else lays the list out again.
        repeat(50) { if ("Sign out" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }

        val shown = shownTexts(root)
        assertTrue(shown.toString(), listOf("Alex Shopper\nalex@example.com", "Manage account", "1200 N Clark St", "Sign out").all { it in shown })
        assertFalse(shown.toString(), "Sign in" in shown)

        // Signed out, the program is back on the welcome screen.
        click(root, "Sign out")
        repeat(50) { if (activity.navController().currentDestination?.id != R.id.nncoInitialRouteFragment) idle(200) }
        assertEquals("unknown", koin.get<SessionManager>().sessionInfo().blockingGet().userId)
        assertEquals(R.id.nncoInitialRouteFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun `remove ad previews asks to confirm, then clears the ad context override and leaves the list`() {
        val activity = startPastWelcome()
        // An ad preview override, as an ad preview link sets it.
        val adContext = GlobalContext.get().get<ProductSearchSource>()
        adContext.setContextOverride("preview-42")
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoAccountFragment
        val root = activity.window.decorView
        repeat(50) { if ("Remove ad previews" !in shownTexts(root)) { requestComposeLayout(root); idle(200) } }

        // The row acts on a long press.
        click(root, "Remove ad previews", SemanticsActions.OnLongClick)
        idle(500)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(shownTexts(dialog.window!!.decorView).toString(), "Remove ad previews?" in shownTexts(dialog.window!!.decorView))
        click(dialog.window!!.decorView, "Continue")
        repeat(25) { if ("Remove ad previews" in shownTexts(root)) idle(200) }

        assertEquals("", adContext.getContextOverride().blockingGet())
        assertFalse("Remove ad previews" in shownTexts(root))
    }
}
