package app.settings2

/**
 * What the app settings screen asks of its host: opening this app's page of the system settings.
 */
interface SettingsNavigator {
    fun openAppSettings()
}
