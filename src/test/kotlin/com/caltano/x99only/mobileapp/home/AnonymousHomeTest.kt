package com.caltano.x99only.mobileapp.home

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import app.taxonomy4.TaxonomyApi
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import session.CachingStrategy
import testsupport.ProgramStart

/**
 * The skipped (anonymous) session in the started program: "Skip for now" then "Continue" leads home, whose product
 * requests go without a token and show the backend stand-in's products.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AnonymousHomeTest {
    @get:Rule
    val start = ProgramStart()

    private fun idle(millis: Long = 300) {
        repeat((millis / 20).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun texts(root: View): List<String> = views(root).filter { it.isShown }.flatMap { view ->
        when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
                .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }
            else -> emptyList()
        }
    }

    @Test
    fun `skipping the account leads home, which shows the products without a sign-in`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_skip_text).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)
        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)

        // The store the shopper picks (the store locator keeps it for the anonymous session too), and the chain's
        // product taxonomy, loaded for the anonymous session as the product menu loads it.
        GlobalContext.get().get<FavoriteStoreRepository>()
            .updateFavoriteStore("anonymous", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .test().also { o -> repeat(50) { if (o.completions() == 0L && o.errorCount() == 0) idle(100) } }.assertComplete()
        GlobalContext.get().get<TaxonomyApi>().fetchTaxonomyNodes("anonymous", "1", "Mobile/P+C", CachingStrategy.SECOND, null).blockingGet()
        activity.navController().navigate(R.id.nncoHomeFragment)
        val root = activity.window.decorView
        repeat(75) { if ("Bananas" !in texts(root)) idle(200) }

        val shown = texts(root)
        assertTrue(shown.toString(), listOf("Produce", "Bananas").all { it in shown })
    }
}
