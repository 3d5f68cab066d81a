/*
 * Shows one store's details through the app's own presenter and screen, wired with a Koin graph
 * this test builds itself rather than the app's. open() stores the shopper's profile, starts Koin
 * with a network bound to the backend rule's URL and a store directory API built over
 * IdentityFacade, then hosts the fragment and waits until either a title or a dialog appears.
 * settle pumps the main looper with a 15-second limit, because network answers come from other
 * threads. Since startKoin can run only once at a time, stopKoin after each test lets the next
 * test's open() start it again.
 */
package com.caltano.x99only.mobileapp.storelocator.storedetails

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import analytics.hooks.SessionContextSource
import app.di.ArticleModule
import app.di.ChainConfigProvider
import app.di.MoshiDefinition
import app.di.SingleThreadedDataSourceProvider
import app.di.UserProfileProvider
import app.di.creditRepository
import app.identity.IdentityFacade
import app.network.isNetworkFailure
import app.session.rx.StoreDirectoryContract
import app.session.rx.StoreDirectoryGatewayImpl
import app.store.ChainRepository
import app.store.FavoriteStoreRepository
import app.store.SessionGateway
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2C
import com.caltano.feature.identity.data.moshi.create
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.squareup.moshi.Moshi
import com.x99only.mobileapp.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import session.Keyed
import store.data.ChainConfigRepository
import testsupport.BackendStandIn
import testsupport.InjectedApp
import testsupport.hostFragment
import testsupport.signedInSession
import testsupport.standInNetwork
import testsupport.unused

/** Store details for a signed-in shopper, from the stand-in's store directory through the app's presenter and screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectedApp::class)
class NNCOStoreDetailsFragmentTest {
    @get:Rule
    val backend = BackendStandIn()

    /**
     * The Robolectric application, used for preferences, strings and the started activities.
     */
    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set in open() and read again by the first test to check the saved home store.
     */
    private lateinit var profiles: UserProfileDataSource

    /** Starts the app's Koin as its modules bind the store details, on the stand-in, and opens the details of [storeId]. */
    private fun open(storeId: String): NNCOStoreDetailsFragment {
        // A throwaway Koin app only builds Moshi from the app's own definition; it is separate
        // from the global Koin started below.
        val moshi = koinApplication { modules(module { single<Moshi>(definition = MoshiDefinition) }) }.koin.get<Moshi>()
        val session = signedInSession(backend.baseUrl, "3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1")
        profiles = UserProfileDataSource.createAzureB2C(application.getSharedPreferences("profiles", Context.MODE_PRIVATE))
        // The profile is stored and settled before Koin starts; assertComplete then fails if it
        // errored or never finished within the limit.
        profiles.storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com", true, "Alex", "Shopper",
            null, null, "5551234567", null, false, true, null, null)).test().also { stored -> settle { stored.completions() > 0 } }.assertComplete()
        // startKoin fails while another global Koin is running, hence stopKoin after each test.
        startKoin {
            modules(standInNetwork(backend.baseUrl, moshi), ArticleModule, module {
                single<Context> { application }
                // Every Keyed lookup gets the backend rule's base URL as its key.
                single<Keyed> { object : Keyed { override fun getKey() = backend.baseUrl } }
                single<ChainRepository> { creditRepository() }
                single<SessionGateway.SessionWriter>(definition = ChainConfigProvider)
                single<SessionGateway> { ChainConfigRepository(get(), get(), get()) }
                single { profiles }
                single { UserProfileProvider(this, it) as FavoriteStoreRepository }
                single { SingleThreadedDataSourceProvider(this, it) as SessionContextSource }
                // A factory under this name hands out a lambda that tells network failures from
                // other errors.
                factory<Function1<*, *>>(named("networkErrorDetector")) { { error: Throwable -> isNetworkFailure(error) } }
                // Only the session, the store directory delegate and the user store source are
                // real; every other delegate is given unused().
                single<StoreDirectoryContract.StoreDirectoryApi> {
                    IdentityFacade(
                        baseInteractor = session,
                        productsInteractorDelegate = unused(),
                        storeDirectoryInteractorDelegate = StoreDirectoryGatewayImpl(session, get(), unused(), unused(), get(), unused(), get(), get()),
                        loyaltyInteractorDelegate = unused(),
                        cachingUserProfileDataSource = unused(),
                        userStoreDataSource = get(),
                        userProfileDataSource = unused(),
                        adContextDataSource = unused(),
                        accountItemDataSource = unused(),
                        userSessionContextDataSource = unused(),
                        notificationDataSource = unused(),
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
        // The Play services version the merged manifest carries (from play-services-basement's own manifest), which the map
        // fragment checks; the app's hand-written manifest leaves it out.
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).applicationInfo!!.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", application.resources.getInteger(R.integer.google_play_services_version)) }
        // The fragment reads the store to show from its "storeId" argument.
        val fragment = NNCOStoreDetailsFragment().apply { arguments = bundleOf("storeId" to storeId) }
        // Either outcome ends the wait: a known store fills the title, and an unknown one shows a
        // dialog and leaves the title empty.
        return hostFragment(fragment).also { settle { it.view!!.findViewById<TextView>(R.id.store_detail_title).text.isNotEmpty() || ShadowDialog.getLatestDialog() != null } }
    }

    /** Runs the main looper until [done] (the stand-in answers on OkHttp's threads). */
    private fun settle(done: () -> Boolean) {
        // A 15-second deadline keeps a missing answer from hanging the test.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15)
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The check runs after idling, so work posted by the other threads has run; on timeout
            // it returns quietly and the caller's assertions then fail.
            if (done() || System.nanoTime() > end) return
            // The short sleep lets the network threads make progress between pumps.
            Thread.sleep(20)
        }
    }

    @After
    fun stopInjection() {
        stopKoin()
    }

    private fun NNCOStoreDetailsFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun storeDetailsShowTheStoreAndSelectItAsMyStore() {
        val fragment = open("31")

        assertEquals("Store", fragment.text(R.id.store_detail_title))
        assertTrue(fragment.text(R.id.store_detail_address), fragment.text(R.id.store_detail_address).contains("3100 N Broadway"))
        assertEquals("English, Polish", fragment.text(R.id.store_locator_languages_content))
        assertEquals("Wheelchair access", fragment.text(R.id.store_locator_accessibility_content))
        assertEquals("Pharmacy", fragment.text(R.id.store_locator_amenities_content))
        val select = fragment.requireView().findViewById<TextView>(R.id.swiftly_storedirectory_store_details_select_store_button)
        assertEquals(application.getString(R.string.swiftly_storedirectory_store_details_select_store_button), select.text.toString())
        // Before selecting, the my-store label is gone and the button offers to select.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.store_detail_my_store_text).visibility)

        select.performClick()
        // The wait ends when the button is disabled, which happens once the store has become the
        // user's store.
        settle { !select.isEnabled }

        assertEquals(application.getString(R.string.swiftly_storedirectory_store_details_my_store_button), select.text.toString())
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.store_detail_my_store_text).visibility)
        // The favorite store is saved under the same user id that open() signed in.
        assertEquals("31", GlobalContext.get().get<FavoriteStoreRepository>().loadStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31").blockingGet().id)
        // The profile source works on the main thread.
        val profile = profiles.userProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31").test().also { read -> settle { read.valueCount() > 0 } }.values().single()
        assertEquals("31", profile.homeStore)
    }

    @Test
    fun phoneNumberDialsAndDirectionsNavigateToTheStore() {
        val fragment = open("31")
        val phones = fragment.requireView().findViewById<RecyclerView>(R.id.store_locator_phone_recycler_view)
        // Waits until the phone rows are bound before tapping the first.
        settle { phones.childCount > 0 }

        phones.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The started activity's intent carries the dial intent under EXTRA_INTENT, so it is
        // unwrapped before checking.
        val dial = shadowOf(application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The tel URI keeps the number as formatted, parentheses and all.
        assertEquals(Uri.fromParts("tel", "(773) 555-0131", null), dial.data)

        fragment.requireView().findViewById<View>(R.id.store_detail_map_directions_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val directions = shadowOf(application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, directions.action)
        // Directions use the store's coordinates, not its address.
        assertEquals(Uri.parse("google.navigation:q=41.9392,-87.6441"), directions.data)
    }

    @Test
    fun anUnknownStoreShowsTheErrorDialog() {
        // An id the directory does not know makes the details load fail.
        val fragment = open("999")

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        // The title is read through appcompat's alertTitle id, which the alert dialog's layout
        // uses.
        assertEquals(application.getString(R.string.swiftly_storedirectory_store_details_error_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        assertEquals("", fragment.text(R.id.store_detail_title))
    }
}
