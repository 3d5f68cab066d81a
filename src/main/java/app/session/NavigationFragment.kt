package app.session

import logging.Logger2
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.image.graphql.getResourceName

/**
 * Base fragment that exposes [injectDependenciesOf] for dependency injection
 * and [safeNav] for safe navigation to nav actions.
 */
abstract class NavigationFragment : Fragment() {

    /** Injects this fragment with the injector registered for [T]. */
    inline fun <reified T : Any> injectDependenciesOf(context: Context) {
        // Throws ClassCastException if the application is not a SwiftlyApp.
        val app = context.applicationContext as SwiftlyApp
        // Throws if nothing was registered for T, or if this fragment is not a T.
        app.injector.injectorFor(T::class).invoke(this as T)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume so focus is restored after returning to the fragment.
        showAccessibilityFocus()
    }

    /**
     * Safely navigate to this nav action, logging and swallowing exceptions in the process.
     */
    fun NavDirections.safeNav() {
        try {
            // Any exception is logged and swallowed, so a failed navigation leaves the user on the
            // current screen.
            findNavController().navigate(actionId, arguments)
        } catch (e: Exception) {
            // findNavController itself can throw here, in which case the exception escapes the
            // catch.
            logFailedNavigation(e, findNavController(), this, "nav action")
        }
    }

    /** [safeNav] of [directions], in the form the screens call it. */
    @JvmName("safeNavTo")
    fun safeNav(directions: NavDirections) = directions.safeNav()

    private fun logFailedNavigation(e: Exception, controller: NavController, action: NavDirections, navContext: String) {
        // Falls back to the raw id when there is no context or the name cannot be resolved.
        val actionName = context?.getResourceName(action.actionId)
            ?: "actionId not found: ${action.actionId}"
        val currentTopName = controller.currentDestination?.id?.let { context?.getResourceName(it) }
            ?: "currentTop not found: ${controller.currentDestination?.id}"
        Logger2.logError(
            e,
            mapOf(
                "nav_action_context" to navContext,
                "action" to actionName,
                "currentTop" to currentTopName
            )
        )
    }

    /**
     * Returning an id in this function will manage the accessibility focus for the nav view
     * If null is returned, accessibility focus can be handled explicitly from the fragment
     */
    open fun getResourceIdForAccessibilityFocus(): Int? {
        return null
    }

    fun showAccessibilityFocus() {
        // Skipped while not resumed, as focus requests on a hidden view have no use.
        if (!isResumed) {
            return
        }

        // Each missing piece (no id, no view, id not in the layout) quietly ends the call without
        // error.
        val resourceId = getResourceIdForAccessibilityFocus() ?: return
        val root = view ?: return
        val targetView = root.findViewById<View>(resourceId) ?: return
        targetView.requestFocus()
        targetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
