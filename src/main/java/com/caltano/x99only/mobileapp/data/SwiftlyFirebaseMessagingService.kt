package com.caltano.x99only.mobileapp.data

import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.push.fcm.FcmPushProvider
import com.google.firebase.messaging.RemoteMessage
import jj.h_2
import kj.a_2

class SwiftlyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) =
        a_2.a(applicationContext, message)

    override fun onNewToken(token: String) {
        // Takeoff must happen first because the token can arrive before the app has started
        // Airship.
        Autopilot.automaticTakeOff(applicationContext)

        val fcmPushProviderClass = FcmPushProvider::class.java
        // The token is forwarded only when Airship is flying or taking off; otherwise it is not
        // delivered.
        if (UAirship.v || UAirship.w) {
            UAirship.n(h_2(fcmPushProviderClass, token))
        }
        // This holds the notifications-enabled flag, not a channel id.
        val channelId = NotificationManagerCompat.from(this).areNotificationsEnabled()
        val airship = UAirship.m()
        airship.i.t(channelId)
    }
}
