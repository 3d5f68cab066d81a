package com.caltano.x99only.mobileapp.data.net

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The earlier app's notification service (the environment's nnco_legacy_url). It keeps a user's
 * notification preferences with the Airship channel that pushes go to, and answers them as stored.
 */
interface NotificationPreferencesApi {

    @POST("RetailAPI.V2.Token/RetailAPI/api/Notification/UpdateUserNotificationPreferences")
    fun updateUserNotificationPreferences(
        @Query("userId") userId: String,
        @Query("channelId") channelId: String?,
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Header("Authorization") authorization: String,
        @Body preferences: NotificationStatus,
    ): Single<NotificationStatus>
}
