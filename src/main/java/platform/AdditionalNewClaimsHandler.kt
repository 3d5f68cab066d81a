package platform

import android.app.Application
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.session3.EnvironmentStore
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.x99only.mobileapp.data.notifications.NotificationUpdateWorker
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * On new claims, queues the sync of the user's notification preferences to the notification
 * service of the current environment (its legacy URL and subscription key).
 */
class AdditionalNewClaimsHandler(
    val environmentStore: EnvironmentStore,
    val application: Application
) : (SwiftlyJwtDecoder.Claims) -> Completable {
    override fun invoke(claims: SwiftlyJwtDecoder.Claims): Completable {
        return environmentStore.environmentState().doOnSuccess { env ->
            val accessToken = claims.stringVal("access_token")
            val userId = claims.stringVal("chain_user_id")
            // Both values come from env data; the claims supply the token and user id for the
            // worker input.
            val subscriptionKey = env.extras["nnco_legacy_subscription_key"] as String?
            val legacyBaseUrl = env.extras["nnco_legacy_url"] as String?
            // Failed runs retry with exponential backoff starting at 15 minutes and run only
            // when a network is connected.
            val workRequest = OneTimeWorkRequest.Builder(NotificationUpdateWorker::class.java)
                .setInputData(
                    workDataOf(
                        "com.caltano.x99only.mobileapp.airship.LEGACY_BASE_URL" to legacyBaseUrl,
                        "com.caltano.x99only.mobileapp.airship.ACCESS_TOKEN" to accessToken,
                        "com.caltano.x99only.mobileapp.airship.USER_ID" to userId,
                        "com.caltano.x99only.mobileapp.airship.SUBSCRIPTION" to subscriptionKey
                    )
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15L, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag("com.caltano.x99only.mobileapp.airship.NOTIFICATION_UPDATE_TAG")
                .build()
            // Unique name per user, so a second request for the same user replaces the pending
            // one instead of queuing a duplicate.
            WorkManager.getInstance(application).enqueueUniqueWork("$userId-notification-sync", ExistingWorkPolicy.REPLACE, workRequest)
        }.ignoreElement()
    }
}
