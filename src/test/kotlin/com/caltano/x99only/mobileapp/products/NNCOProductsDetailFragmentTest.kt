package com.caltano.x99only.mobileapp.products

import analytics.hooks.SessionSource
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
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
import com.caltano.x99only.mobileapp.App
import com.x99only.mobileapp.R
import io.reactivex.Completable
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.idle
import testsupport.hostFragment

/**
 * The product details of a product of the stand-in, in the started app (App's Koin and injectors), for a signed-in
 * shopper who chose store 12: the screen's sync asks the product of the backend and shows its price row and details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NNCOProductsDetailFragmentTest {
    @get:Rule
    val start = ProgramStart()

    private fun signInShopperWithStore() {
        val koin = GlobalContext.get()
        // Signs Alex (the stand-in's user) in: the token of an email and password login is kept and the session names the user.
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        val token = koin.get<ServiceFactory>().identityService(baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(baseUrl, token).blockingAwait()
        koin.get<SessionSource>().storeKeys("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", setOf("shopper")).blockingAwait()
        koin.get<UserProfileDataSource>().storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com", true,
            "Alex", "Shopper", null, null, "5551234567", null, false, true, null, null)).awaitOnMainLooper()
        // The shopper's store, as choosing it in the store locator keeps it.
        koin.get<FavoriteStoreRepository>()
            .updateFavoriteStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()
    }

    @Test
    fun `a buy-get promotion's price row shows its offer over the regular price`() {
        signInShopperWithStore()
        // The screen as the graph opens it (its productId argument); App's RouterInjector gives it its view model.
        val fragment = hostFragment(NNCOProductsDetailFragment().apply { arguments = bundleOf("productId" to "4562") })
        val view = fragment.requireView()
        repeat(75) { if (view.findViewById<TextView>(R.id.swiftly_products_product_name) == null) idle(200) }
        val priceRow = view.findViewById<View>(R.id.swiftly_products_price_holder)
        // Carrots: buy 1, get 1 free (100% off), at 2.49 each.
        assertEquals("Buy 1, get 1 100% off", priceRow.findViewById<TextView>(R.id.swiftly_products_detailed_banner_text).text.toString())
        assertEquals("$2.49", priceRow.findViewById<TextView>(R.id.swiftly_products_detailed_price).text.toString())
    }
}
