package app.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pg.AirshipBridge
import rg.NotificationPreferencesStore
import rg.PreferencesStore
import rg.SettingsRepository

/**
 * What NotificationUpdateWorker looks up: the user's notification preferences on the device (one
 * store under both of its types) and the bridge to the notification service.
 */
val NotificationSyncModule = module {
    single { NotificationPreferencesStore(androidContext()) }
    single<SettingsRepository> { get<NotificationPreferencesStore>() }
    single<PreferencesStore> { get<NotificationPreferencesStore>() }
    single { AirshipBridge(get()) }
}
