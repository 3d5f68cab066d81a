/*
 * Declares the notification settings contract. An Event carries optional updates to the loading
 * state, the push and email switches, an error code, and a push-toggle-changed flag; a null field
 * means no change for that value. The view side exposes these events and three actions. The data
 * source reads the profile and push state and writes the profile.
 */
package app.settings

import app.session3.ReadyEventSource
import app.session3.SessionManager
import com.caltano.feature.identity.UserProfile
import swiftly.data.LoadingState
import io.reactivex.Completable
import io.reactivex.Single

interface NotificationPreferencesContract {

    data class NotificationPreferenceError(val error: Int)

    /**
     * The presenter sets loadingState to 1 when work starts and -1 when it ends, and sets the
     * error code to 2 for network failures and 1 for others.
     */
    data class Event(
        override val loadingState: Int = 0,
        val areNotificationsEnabled: Boolean? = null,
        val areEmailUpdatesEnabled: Boolean? = null,
        val errorUpdate: NotificationPreferenceError? = null,
        val hasNotificationToggleChanged: Boolean? = null
    ) : LoadingState

    interface PreferencesView : ReadyEventSource<Event> {
        fun refreshNotificationSettings()
        fun setPushEnabled(isEnabled: Boolean)
        fun setEmailEnabled(isEnabled: Boolean)
    }

    interface PreferencesDataSource : SessionManager {

        fun fetchUserProfile(sessionKey: String, useCache: Boolean): Single<UserProfile>
        fun isPushEnabled(): Single<Boolean>
        fun updateUserProfile(userId: String, userProfile: UserProfile, forceUpdate: Boolean): Completable
    }
}
