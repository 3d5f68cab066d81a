/*
 * Hands Firebase messages and token refreshes to Airship. On a new token it starts Airship and
 * passes the token to Airship's FCM provider when Airship is flying or taking off. It then matches
 * the push opt-in to the system notification setting; despite its name, channelId holds that
 * Boolean setting.
 */
package com.caltano.x99only.mobileapp.data

import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.push.fcm.FcmPushProvider
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.fcm.AirshipFirebaseIntegration

class SwiftlyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) =
        AirshipFirebaseIntegration.processMessageSync(applicationContext, message)

    override fun onNewToken(token: String) {
        Autopilot.automaticTakeOff(applicationContext)

        val fcmPushProviderClass = FcmPushProvider::class.java
        if (UAirship.isFlying || UAirship.isTakingOff) {
            UAirship.shared { it.pushManager.onTokenChanged(fcmPushProviderClass, token) }
        }
        val channelId = NotificationManagerCompat.from(this).areNotificationsEnabled()
        val airship = UAirship.shared()
        airship.pushManager.setUserNotificationsEnabled(channelId)
    }
}
