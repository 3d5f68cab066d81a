/*
 * Composes the settings screen from its view model: a pending event of type 1 opens the app
 * settings, and the single row's click goes through the view model to the presenter. Example: a
 * click makes the presenter emit type 1, state changes, and the next composition reaches
 * nav.openAppSettings().
 */
package app.settings2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme2.localColorScheme
import recomposition.observeEvent
import com.x99only.mobileapp.R

@Composable
fun SettingsContent(vm: SettingsViewModel, nav: SettingsNavigator) {
    // The pending event is consumed only once.
    val state = vm.state.value?.observeEvent()
    if (state?.type == 1) {
        nav.openAppSettings()
    }

    // Runs on every composition; the view model subscribes only on the first call.
    vm.onReady()

    settingsList(
        backgroundColor = colorResource(R.color.swiftly_theme_surface_high),
        titleColor = colorResource(R.color.swiftly_theme_text_primary),
        subtitleColor = localColorScheme.current.getCheckedColor(),
        icon = painterResource(R.drawable.swiftly_theme_ic_chevron),
        items = listOf(
            ActionItem(
                stringResource(R.string.nnco_settings_item_permissions),
                stringResource(R.string.nnco_settings_item_permissions_description),
                { vm.onPermissionsClicked() },
            ),
        )
    )
}
