/*
 * Schedules a background profile sync with WorkManager: the profile fields, base URL and retry
 * limit go into the work's input data. A one-time ProfileUpdateWorker is then enqueued under a
 * name unique to the user and runs once a network is connected. Null fields are put into the data
 * as they are.
 */
package com.caltano.feature.identity.data.rx.android

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.caltano.feature.identity.data.BackgroundProfileUpdater
import java.util.concurrent.TimeUnit

internal class WorkManagerBackgroundProfileUpdater(
    context: Context,
    private val retryDelayMinutes: Long = 15,
    private val maxRetryCount: Int = 10
) : BackgroundProfileUpdater {

    /**
     * Only the application context is kept, so the updater does not hold the caller's Activity
     * alive.
     */
    private val appContext = context.applicationContext

    override fun requestProfileSync(
        baseUrl: String,
        userId: String,
        homeStore: String?,
        email: String?,
        phoneNumber: String?,
        firstName: String?,
        lastName: String?,
        emailOptIn: Boolean?
    ) {

        // The retry limit travels in the input data because the backoff criteria set only the
        // delay, not a retry count.
        val data = Data.Builder()
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_MAX_RETRY_COUNT", maxRetryCount)
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_USER_ID", userId)
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_HOME_STORE", homeStore)
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_BASE_URL", baseUrl)
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_EMAIL", email)
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_PHONE_NUMBER", phoneNumber)
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_FIRST_NAME", firstName)
            .put("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_LAST_NAME", lastName)
            .put("com.caltano.feature.identity.data.rx.PROFILE_EMAIL_OPT_IN", emailOptIn)
            .build()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val updateRequest = OneTimeWorkRequestBuilder<ProfileUpdateWorker>()
            .setInputData(data)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                retryDelayMinutes,
                TimeUnit.MINUTES
            )
            .setConstraints(constraints)
            .addTag("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_TAG")
            .build()

        // For user "u1" the name is "u1-sync_profile". A new request runs after any pending work
        // of that name, or replaces that work if it failed or was cancelled.
        WorkManager.getInstance(appContext)
            .enqueueUniqueWork(
                "$userId-sync_profile",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                updateRequest
            )
    }
}
