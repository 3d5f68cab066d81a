package com.caltano.x99only.mobileapp.products

import analytics.hooks.SessionSource
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.os.bundleOf
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.network2.ServiceFactory
import app.session3.SessionManager
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import app.taxonomy4.TaxonomyApi
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.moshi.create
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.net.identityService
import com.caltano.framework.ads.android.ui.ImageCarouselView
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import io.reactivex.Completable
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.CachingStrategy
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.idle
import testsupport.shownTexts
import testsupport.views

/**
 * The product menu and a merchandized category page in the started program (App's Koin and injectors, MainActivity's
 * graph): a signed-in shopper whose chain taxonomy is loaded opens them and sees the categories of the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NNCOProductsMenuAndCategoryTest {
    @get:Rule
    val start = ProgramStart()

    /** Signs Alex (the stand-in's user) in with store 12, loads the taxonomy as the product menu does and starts the main activity. */
    private fun startSignedIn(): MainActivity {
        val koin = GlobalContext.get()
        // Signs Alex (the stand-in's user) in (the category request needs the shopper's token) and keeps their store, as the search and
        // product details tests do.
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        val token = koin.get<ServiceFactory>().identityService(baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(baseUrl, token).blockingAwait()
        koin.get<SessionSource>().storeKeys("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", setOf("shopper")).blockingAwait()
        koin.get<UserProfileDataSource>().storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com", true,
            "Alex", "Shopper", null, null, "5551234567", null, false, true, null, null)).awaitOnMainLooper()
        koin.get<FavoriteStoreRepository>()
            .updateFavoriteStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()
        // The chain's product taxonomy, loaded and kept as the product menu loads it: the category pages name their
        // subcategories from it.
        koin.get<TaxonomyApi>().fetchTaxonomyNodes("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", "Mobile/P+C", CachingStrategy.SECOND, null).blockingGet()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    @Test
    fun `the product menu shows the category tree`() {
        val activity = startSignedIn()
        activity.navController().navigate(R.id.nncoProductMenuFragment)
        val root = activity.window.decorView
        repeat(75) { if ("Dairy" !in shownTexts(root)) idle(200) }

        val shown = shownTexts(root)
        assertTrue(shown.toString(), listOf("Produce", "Dairy").all { it in shown })
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun `a merchandized category shows its hero ad, subcategories and products`() {
        val activity = startSignedIn()
        activity.navController().navigate(R.id.nncoMerchandizedCategoryFragment,
            bundleOf("categoryId" to "produce", "initialRenderingTemplate" to "merchandised"))
        val root = activity.window.decorView
        repeat(75) { if (!shownTexts(root).containsAll(listOf("Fruit", "Bananas"))) idle(200) }

        val shown = shownTexts(root)
        assertTrue(shown.toString(), listOf("Fruit", "Vegetables", "Bananas").all { it in shown })
        // The category's hero ad, an image carousel, is drawn as one, with its pages.
        val carousel = views(root).filterIsInstance<ImageCarouselView>().single { it.isShown }
        assertTrue(views(carousel).any { it.contentDescription == "Fresh berries" })
    }
}
