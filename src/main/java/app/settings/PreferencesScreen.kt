package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.x99only.mobileapp.R

fun PreferencesScreen(vm: PreferencesViewModel, nav: PreferencesNavigator, composer: Composer, changed: Int) {
    // Starts a restartable group so the screen can be recomposed on its own.
    val restartComposer = composer.startRestartGroup(-1849130357)

    val isPushEnabled = vm.pushEnabled.value
    val isEmailEnabled = vm.emailEnabled.value
    // A wrapper yields its value only once; later reads see null
    val pop = vm.userProfile.value?.let { wrapper ->
        if (wrapper.hasBeenHandled) {
            null
        } else {
            wrapper.hasBeenHandled = true
            wrapper.content
        }
    }
    // Navigates back only when the profile wrapper yields true for the first time.
    if (pop == true) {
        nav.navigateBack()
    }
    // Calls onReady on every composition; the view model subscribes only on the first call.
    vm.onReady()

    val surfaceColor = colorResource(R.color.swiftly_theme_surface_high, restartComposer)
    val textColor = colorResource(R.color.swiftly_theme_text_primary, restartComposer)
    // Groups the item list so its resource lookups recompose together.
    restartComposer.startReplaceableGroup(1714498543)
    val items = listOf(
        ToggleItem(
            stringResource(R.string.nnco_notification_settings_item_push_title, restartComposer),
            stringResource(R.string.nnco_notification_settings_item_push_description, restartComposer),
            isPushEnabled == true,
            PushToggleHandler(vm)
        ),
        ToggleItem(
            stringResource(R.string.nnco_notification_settings_item_email_updates_title, restartComposer),
            stringResource(R.string.nnco_notification_settings_item_email_updates_description, restartComposer),
            isEmailEnabled == true,
            EmailToggleHandler(vm)
        ),
    )
    restartComposer.endReplaceableGroup()

    // Later recompositions restart this function with the changed bit 1 set.
    PreferenceList(surfaceColor, textColor, null, items, restartComposer, 4096, 4)

    restartComposer.endRestartGroup()?.updateScope { nextComposer, _ ->
        PreferencesScreen(vm, nav, nextComposer, changed or 1)
    }
}
