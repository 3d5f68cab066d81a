package app.settings

import com.x99only.mobileapp.R
import e.d_2
import e.n_2
import j0.g_2

fun PreferencesScreen(vm: PreferencesViewModel, nav: PreferencesNavigator, composer: g_2, changed: Int) {
    // Starts a restartable group so the screen can be recomposed on its own.
    val restartComposer = composer.n(-1849130357)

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

    val surfaceColor = d_2.f(R.color.swiftly_theme_surface_high, restartComposer)
    val textColor = d_2.f(R.color.swiftly_theme_text_primary, restartComposer)
    // Groups the item list so its resource lookups recompose together.
    restartComposer.e(1714498543)
    val items = listOf(
        ToggleItem(
            n_2.B(R.string.nnco_notification_settings_item_push_title, restartComposer),
            n_2.B(R.string.nnco_notification_settings_item_push_description, restartComposer),
            isPushEnabled == true,
            PushToggleHandler(vm)
        ),
        ToggleItem(
            n_2.B(R.string.nnco_notification_settings_item_email_updates_title, restartComposer),
            n_2.B(R.string.nnco_notification_settings_item_email_updates_description, restartComposer),
            isEmailEnabled == true,
            EmailToggleHandler(vm)
        ),
    )
    restartComposer.L()

    // Later recompositions restart this function with the changed bit 1 set.
    PreferenceList(surfaceColor, textColor, null, items, restartComposer, 4096, 4)

    restartComposer.v()?.a { nextComposer, _ ->
        PreferencesScreen(vm, nav, nextComposer, changed or 1)
    }
}
