package pg

import com.caltano.x99only.mobileapp.data.net.NotificationPreferencesApi
import com.caltano.x99only.mobileapp.data.net.NotificationStatus
import com.urbanairship.UAirship
import io.reactivex.Single
import retrofit2.Retrofit

/**
 * Tells the notification service a user's preferences together with this device's Airship
 * channel, so the pushes it sends through Airship follow them.
 */
class AirshipBridge(private val retrofitBuilder: Retrofit.Builder) {

    /**
     * Sends [preferences] for [userId] to the service at [baseUrl] with its [subscriptionKey] and
     * the user's [jwt], and gives the preferences the service now holds.
     */
    fun syncPreferences(
        baseUrl: String,
        userId: String,
        subscriptionKey: String,
        jwt: String,
        preferences: NotificationStatus,
    ): Single<NotificationStatus> = Single.defer {
        val api = retrofitBuilder
            .baseUrl("$baseUrl/")
            .build()
            .create(NotificationPreferencesApi::class.java)
        api.updateUserNotificationPreferences(
            userId,
            UAirship.shared().channel.id,
            subscriptionKey,
            "Bearer $jwt",
            preferences,
        )
    }
}
