/*
 * Shows the account screen as Compose content and acts as its navigator, so each request from
 * AccountScreen comes back into one of the overridden methods here. Depending on the method, a
 * request becomes a nav-graph action, an external browser launch, a web-view destination or an
 * Airship preference-center call. Profile, settings and search routes go through safeNav, while
 * the web view is reached through the nav controller directly.
 */
package com.caltano.x99only.mobileapp.account

import accountflow.AccountNavigator
import accountflow.AccountScreen
import accountflow.AccountViewModel
import accountflow.NncoAccountToSearchArgs
import com.urbanairship.preferencecenter.PreferenceCenter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.session.NavigationFragment
import app.store2.SwiftlyLatLong
import app.theme.AppTheme
import app.theme2.ProvideTheme
import com.urbanairship.UAirship
import com.x99only.mobileapp.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.browserPackageNames
import util.openUri
import app.location.toLatLng

class NNCOAccountFragment : NavigationFragment(), AccountNavigator {

    /**
     * Resolved through Koin the first time it is read, which happens when the composition starts;
     * it is scoped to this fragment.
     */
    private val viewModel: AccountViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The UI is built in code as a ComposeView on the fragment's context rather than inflated
        // from a layout.
        return ComposeView(requireContext()).apply {
            setContent {
                ProvideTheme(AppTheme.Default) {
                    // Passing this fragment as navigator is what routes the screen's actions back
                    // into the methods below; allowSignUp is fixed to true.
                    AccountScreen(
                            viewModel = viewModel,
                            navigator = this@NNCOAccountFragment,
                            allowSignUp = true
                    )
                }
            }
        }
    }

    override fun openProfile() {
        safeNav(ActionOnlyNavDirections(R.id.action_nncoAccountFragment_to_updateProfileFragment))
    }

    // Opens the URL in an installed browser, or in the in-app web view when there is none.
    override fun openUrl(url: String) {
        // If the fragment is detached, context is null and the whole call does nothing.
        context?.let {
            // Any package returned by browserPackageNames picks the browser route; an empty result
            // sends the URL to the web view instead.
            val shouldOpenInBrowser = it.browserPackageNames().isNotEmpty()
            if (shouldOpenInBrowser) {
                val webpage = Uri.parse(url)
                it.openUri(webpage)
            } else if (!shouldOpenInBrowser) {
                // The destination receives the URL only under the "swiftly_args_url" key in this
                // bundle; no NavOptions are passed.
                findNavController().navigate(
                        R.id.swiftlyWebViewFragment,
                        Bundle().apply { putString("swiftly_args_url", url) },
                        null
                )
            }
        }
    }

    override fun openSupport() {
        // Opens the Airship preference center with the id "store_alerts" through the component
        // taken from the shared Airship instance.
        UAirship.shared().getComponent(PreferenceCenter::class.java).open("store_alerts")
    }

    override fun navigateBack() {
        // Goes forward to the app-settings fragment through its graph action rather than popping
        // the back stack.
        safeNav(ActionOnlyNavDirections(R.id.action_nncoAccountFragment_to_nncoAppSettingsFragment))
    }

    override fun navigateTo(location: SwiftlyLatLong?, storeId: String?) {
        // A null location stays null through the safe call, and storeId passes unchanged, so the
        // search arguments may carry either as null.
        val destination = NncoAccountToSearchArgs(location?.toLatLng(), storeId)
        safeNav(destination)
    }
}
