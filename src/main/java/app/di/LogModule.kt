package app.di

import app.settings.NotificationPreferencesContract
import app.settings.PreferencesViewModel
import org.koin.dsl.module

/**
 * Registers the preferences view model and the notification preferences view and data source as
 * Koin factories, so each injection gets its own instance.
 */
val LogModule = module {

    factory<PreferencesViewModel>(definition = AccountViewModelProvider)
    factory<NotificationPreferencesContract.PreferencesView>(definition = AccountInteractorProvider)
    factory<NotificationPreferencesContract.PreferencesDataSource>(definition = LgBindingFactory)

} // end module
