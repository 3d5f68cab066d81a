package rg

import com.caltano.x99only.mobileapp.data.net.NotificationStatus
import io.reactivex.Completable

/**
 * Keeps the user's notification preferences.
 */
interface PreferencesStore {

    /**
     * Records the preferences the notification service now holds for the user and this device's
     * Airship channel.
     */
    fun setSyncAirship(userId: String, preferences: NotificationStatus): Completable
}
