package testsupport

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import org.koin.core.context.GlobalContext
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import io.reactivex.Completable
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Lets [millis] pass on the main looper's clock and in real time, so work from other threads lands too. */
fun idle(millis: Long = 300) {
    repeat((millis / 20).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Waits for this to complete while the main looper runs (the profile source works on the main thread). */
fun Completable.awaitOnMainLooper() {
    val observer = test()
    repeat(50) { if (observer.completions() == 0L && observer.errorCount() == 0) idle(100) }
    observer.assertComplete()
}

/** This view and all views under it. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

/** The texts a screen shows: its text views' and its Compose nodes' (product cards). */
fun shownTexts(root: View): List<String> = views(root).filter { it.isShown }.flatMap { view ->
    when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
            .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }
        else -> emptyList()
    }
}

/**
 * Asks each Compose view under [root] to lay out again. Compose lays out changed content when it draws, and nothing
 * draws here, so a list whose content changes with no change of its size keeps its old layout until a layout pass.
 */
fun requestComposeLayout(root: View) = views(root).filterIsInstance<ViewRootForTest>().forEach { it.view.requestLayout() }

/** Draws [view], then again once [millis] have passed: a MotionLayout moves to a new state as it draws, and nothing draws here. */
fun drawTwice(view: View, millis: Long = 500) = repeat(2) {
    view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    idle(millis)
}

/** Clicks (or long-clicks) the Compose row that shows [text] (or the nearest such node above it). */
fun click(root: View, text: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
    val owners = views(root).filterIsInstance<ViewRootForTest>().filter { it.view.isShown }
    var node: SemanticsNode? = owners.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.first { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }
    while (node != null && node.config.getOrNull(action) == null) node = node.parent
    node!!.config[action].action!!.invoke()
}

/** Starts the program's main screen (through [controller]) and skips its welcome screen (Skip for now, then Continue in its prompt). */
fun startPastWelcome(controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)): MainActivity {
    val activity = controller.setup().get()
    idle()
    activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_skip_text).performClick()
    idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle(1000)
    return activity
}

/** Starts the program's main screen with the manifest's providers and opens the B2C sign-in page of the welcome screen's "Sign in". */
fun openSignInPage(): Pair<MainActivity, View> {
    ManifestProviders.start()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    // "Sign in" is a clickable span of the welcome screen's "Already have an account? Sign in".
    val cta = activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_login_cta_text)
    (cta.text as Spanned).getSpans(0, cta.text.length, ClickableSpan::class.java).single().onClick(cta)
    repeat(50) { if (ShadowDialog.getLatestDialog()?.isShowing != true) idle(200) }
    return activity to ShadowDialog.getLatestDialog().window!!.decorView
}

/** Fills the open B2C page's fields (by their labels) and submits it with its [submit] button. */
fun fillB2CPage(page: View, submit: String, fields: Map<String, String>) {
    val inputs = views(page).filterIsInstance<EditText>().associateBy { it.hint.toString() }
    fields.forEach { (label, text) -> inputs.getValue(label).setText(text) }
    views(page).filterIsInstance<TextView>().first { it.isClickable && it.text.toString() == submit }.performClick()
}

/** Signs Alex (the stand-in's user) in on the B2C page that the welcome screen's "Sign in" opens; it ends on home. */
fun startSignedIn(): MainActivity {
    val (activity, page) = openSignInPage()
    fillB2CPage(page, "Sign in", mapOf("Email" to "alex@example.com", "Password" to "Shopper1!"))
    repeat(100) { if (activity.navController().currentDestination?.id != R.id.nncoHomeFragment) idle(200) }
    return activity
}

/** The device reports a validated internet connection (a work's network constraint) to whoever listens for one. */
fun reportConnectedNetwork(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .apply {
            for (capability in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                NetworkCapabilities.NET_CAPABILITY_VALIDATED)) addCapability(capability)
        }.build()
    for (callback in shadowOf(connectivity).networkCallbacks) {
        callback.onAvailable(connectivity.activeNetwork!!)
        callback.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities)
    }
}

/** Once the store locator opens, store 12 becomes the skipped shopper's store (as its details' "Select as my store" makes it), then back. */
fun MainActivity.chooseStore12AndGoBack() {
    idle(500)
    org.junit.Assert.assertEquals(R.id.nncoStoreSearchFragment, navController().currentDestination?.id)
    GlobalContext.get().get<FavoriteStoreRepository>()
        .updateFavoriteStore("anonymous", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
        .awaitOnMainLooper()
    onBackPressedDispatcher.onBackPressed()
}
