/*
 * Hosts the settings Compose screen with a Koin view model and serves as its navigator. The
 * navigation implemented here opens the system application-details page for this app.
 */
package com.caltano.x99only.mobileapp.account.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.session.NavigationFragment
import app.settings2.SettingsContent
import app.settings2.SettingsNavigator
import app.settings2.SettingsViewModel
import app.theme.AppTheme
import app.theme2.ProvideTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class NNCOAppSettingsFragment : NavigationFragment(), SettingsNavigator {
    private val viewModel: SettingsViewModel by viewModel()

    override fun openAppSettings() {
        // Addresses the application-details screen with a package: URI built from the host
        // activity's package name.
        Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse(
                        "package:${activity?.packageName}"
                )
        ).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // Assigning flags replaces any earlier flags with NEW_TASK alone; inside apply, this
            // is the intent, and startActivity is the fragment's own.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ProvideTheme(theme = AppTheme.Default) {
                    SettingsContent(
                            vm = viewModel,
                            nav = this@NNCOAppSettingsFragment
                    )
                }
            }
        }
    }
}
