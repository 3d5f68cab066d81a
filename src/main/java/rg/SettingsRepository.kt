package rg

import com.caltano.x99only.mobileapp.data.net.NotificationStatus
import io.reactivex.Single

/**
 * The user's notification settings on this device.
 */
interface SettingsRepository {

    /**
     * The notification preferences held for the user.
     */
    fun fetchPreferences(userId: String): Single<NotificationStatus>
}
