package com.caltano.x99only.mobileapp.account

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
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
import testsupport.ProgramStart
import testsupport.idle
import testsupport.shownTexts
import testsupport.views

/**
 * The account hub as the started program joins it: in a skipped (anonymous) session the Account tab of the bottom bar
 * lists the sign-up and sign-in rows and no sign-out row, and its app settings row leads to the app settings screen.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the whole list (its last legal row too) is laid out at once.
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class NNCOAccountFragmentTest {
    @get:Rule
    val start = ProgramStart()

    @Test
    fun `the account tab of a skipped session offers sign-up and sign-in, not sign-out`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_skip_text).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)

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
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /** Clicks the Compose row that shows [text] (or the nearest clickable node above it). */
    private fun click(root: android.view.View, text: String) {
        val owner = views(root).filterIsInstance<ViewRootForTest>().first { it.view.isShown }
        var node: SemanticsNode? = nodes(owner.semanticsOwner.unmergedRootSemanticsNode).first { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
