/*
 * Runs as a WorkManager task that syncs a user's notification preferences to Airship. doWork reads
 * four required strings from the input data and checks that the access token is a decodable JWT
 * that stays valid for at least five more minutes. It then chains
 * SettingsRepository.fetchPreferences into AirshipBridge.syncPreferences and stores that call's
 * result through PreferencesStore.setSyncAirship. The chain runs on the Rx io scheduler, but
 * blockingAwait holds the worker thread until it ends, so errors surface as exceptions inside
 * doWork.
 */
package com.caltano.x99only.mobileapp.data.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.Logger2
import com.caltano.feature.identity.SwiftlyJwtDecoder
import hg.TimeSource
import app.widget.ErrorReporter
import pg.AirshipBridge
import rg.PreferencesStore
import rg.SettingsRepository
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit

class NotificationUpdateWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    /**
     * Koin's inject returns a Lazy, so each dependency is resolved on first access through the
     * getters below, not when WorkManager builds the worker.
     */
    private val settingsRepoLazy = KoinJavaComponent.inject<SettingsRepository>(SettingsRepository::class.java)
    private val airshipBridgeLazy = KoinJavaComponent.inject<AirshipBridge>(AirshipBridge::class.java)
    private val jwtDecoderLazy = KoinJavaComponent.inject<SwiftlyJwtDecoder>(SwiftlyJwtDecoder::class.java)
    private val preferencesStoreLazy = KoinJavaComponent.inject<PreferencesStore>(PreferencesStore::class.java)

    private val settingsRepo: SettingsRepository
        get() = settingsRepoLazy.value

    private val airshipBridge: AirshipBridge
        get() = airshipBridgeLazy.value

    private val jwtDecoder: SwiftlyJwtDecoder
        get() = jwtDecoderLazy.value

    private val preferencesStore: PreferencesStore
        get() = preferencesStoreLazy.value

    /**
     * Returns true only when the token decodes and its exp claim lies at least thresholdMillis
     * ahead of the clock; an empty token, a decode exception or a missing exp (read as 0) give
     * false.
     */
    private fun isTokenFresh(
        token: String,
        thresholdMillis: Long = TimeUnit.MINUTES.toMillis(5),
    ): Boolean {
        if (token.isEmpty()) return false
        val claims = try {
            jwtDecoder.decodeClaims(token)
        } catch (e: Exception) {
            return false
        }

        // parse epoch seconds → millis
        val expSeconds = claims.longVal("exp") ?: 0L
        val expMs = TimeUnit.SECONDS.toMillis(expSeconds)

        // if now + threshold > expiry, the token expires inside the threshold → not fresh
        return (expMs - TimeSource.Clock.nowMillis(true)) >= thresholdMillis
    }

    private fun failure(reason: String): Result {
        Logger2.d("cannot sync notification settings", detail = mapOf("reason" to reason))
        return Result.failure()
    }

    override fun doWork(): Result {
        try {

            val baseUrl = inputData.getString("com.caltano.x99only.mobileapp.airship.LEGACY_BASE_URL") ?: return failure("no legacy base url")
            val jwt = inputData.getString("com.caltano.x99only.mobileapp.airship.ACCESS_TOKEN") ?: return failure("no access token")
            val userId = inputData.getString("com.caltano.x99only.mobileapp.airship.USER_ID") ?: return failure("no userId")
            val airshipSubscription = inputData.getString("com.caltano.x99only.mobileapp.airship.SUBSCRIPTION") ?: return failure("no subscription key")

            if (!isTokenFresh(jwt)) {
                return Result.failure()
            }

            settingsRepo.fetchPreferences(userId)
                .flatMap { preferences ->
                    airshipBridge.syncPreferences(
                        baseUrl,
                        userId,
                        airshipSubscription,
                        jwt,
                        preferences,
                    )
                }
                .flatMapCompletable {
                    preferencesStore.setSyncAirship(userId, it)
                }
                .subscribeOn(Schedulers.io())
                .blockingAwait()
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so attempts 0 to 9 return retry and the eleventh run
            // reports the error and gives up; missing input or a stale token never reach here and
            // fail at once.
            if (runAttemptCount >= 10) {
                ErrorReporter.report(e, "Onetime worker fetching notification preferences and informing airship", "attempt" to runAttemptCount.toString())
                return Result.failure()
            }
            return Result.retry()
        }
        return Result.success()
    }
}
