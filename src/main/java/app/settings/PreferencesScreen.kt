/*
 * Builds the notification settings screen from the view model's state: two toggle rows, for push
 * and email, handed to PreferenceList. It also starts the view model and navigates back once after
 * a push toggle change is signalled.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.x99only.mobileapp.R

@Composable
fun PreferencesScreen(vm: PreferencesViewModel, nav: PreferencesNavigator) {
    // These are null until loaded, and the == true checks below show null as off.
    val isPushEnabled = vm.pushEnabled.value
    val isEmailEnabled = vm.emailEnabled.value
    // A wrapper yields its value only once; later reads see null
    val pop = vm.userProfile.value?.let { wrapper ->
        if (wrapper.changed) {
            null
        } else {
            wrapper.changed = true
            wrapper.data
        }
    }
    // Only a wrapper holding true navigates, and it does so only on its first read.
    if (pop == true) {
        nav.navigateBack()
    }
    // Runs on every recomposition; the view model ignores every call after its first.
    vm.onReady()

    val surfaceColor = colorResource(R.color.swiftly_theme_surface_high)
    val textColor = colorResource(R.color.swiftly_theme_text_primary)
    // The list is rebuilt on each composition, with new handler objects bound to the same view
    // model.
    val items = listOf(
        ToggleItem(
            stringResource(R.string.nnco_notification_settings_item_push_title),
            stringResource(R.string.nnco_notification_settings_item_push_description),
            isPushEnabled == true,
            PushToggleHandler(vm)
        ),
        ToggleItem(
            stringResource(R.string.nnco_notification_settings_item_email_updates_title),
            stringResource(R.string.nnco_notification_settings_item_email_updates_description),
            isEmailEnabled == true,
            EmailToggleHandler(vm)
        ),
    )

    PreferenceList(surfaceColor, textColor, null, items)
}
