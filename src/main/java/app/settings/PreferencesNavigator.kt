/*
 * PreferencesScreen calls navigateBack once after a push toggle change is signalled.
 */
package app.settings

interface PreferencesNavigator {
    fun navigateBack()

}
