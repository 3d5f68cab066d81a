/*
 * Declares the settings screen's event type and its presenter and view interfaces. The presenter
 * emits Event values through its ReadyEventSource stream, and a permissions click becomes one of
 * those events.
 */
package app.settings2

import app.session3.ReadyEventSource
import app.session3.SessionManager

@Suppress("PrivatePropertyName", "PropertyName")
interface SettingsContract {
    companion object SettingsContractObjects

    data class Event(
        val showExternalData: ShowExternalData? = null,
        // Never set by this screen; kept so equality and text output include it.
        val showBiometricsDataDetails: Any? = null,
        val isBiometricsEnabled: Boolean? = null,
        val isBiometricsShown: Boolean? = null
    )

    data class ShowExternalData(
        val type: Int
    )

    interface SettingsEvents : SessionManager

    interface SettingsPresenter : ReadyEventSource<Event> {
        fun onPermissionsClicked()
    }
}
