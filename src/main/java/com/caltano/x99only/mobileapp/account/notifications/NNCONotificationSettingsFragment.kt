/*
 * Hosts the notification-preferences Compose screen with a Koin view model and acts as its
 * navigator. Going back does not pop this fragment; it opens the system notification settings for
 * this app. onStart runs again when the user returns from that system page, so the refresh there
 * picks up changes made outside the app.
 */
package com.caltano.x99only.mobileapp.account.notifications

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.session.NavigationFragment
import app.settings.PreferencesNavigator
import app.settings.PreferencesScreen
import app.settings.PreferencesViewModel
import app.theme.AppTheme
import app.theme2.ProvideTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class NNCONotificationSettingsFragment : NavigationFragment(), PreferencesNavigator {
    private val viewModel: PreferencesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ProvideTheme(AppTheme.Default) {
                    PreferencesScreen(vm = viewModel, nav = this@NNCONotificationSettingsFragment)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so the screen is refreshed each time the
        // fragment becomes visible.
        viewModel.presenter.refreshNotificationSettings()
    }

    override fun navigateBack() {
        val context = requireContext()
        val intent = when {
            // Above API 26 the standard package extra is sent along with FLAG_ACTIVITY_NEW_TASK;
            // exactly 26 sends the extra without the flag.
            Build.VERSION.SDK_INT > 26 -> {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            Build.VERSION.SDK_INT == 26 -> {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
            }
            else -> {
                // Below API 26 the package name and uid go in as plain "app_package" and "app_uid"
                // extras instead of Settings.EXTRA_APP_PACKAGE.
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra("app_package", context.packageName)
                    putExtra("app_uid", context.applicationInfo.uid)
                }
            }
        }
        // Started from the fragment's context; requireContext above throws if the fragment is not
        // attached.
        context.startActivity(intent)
    }
}
