/*
 * Builds the WorkManager-backed profile updater from BackgroundProfileUpdater's companion, passing
 * interval as the retry delay in minutes (15 by default) and maxRetries as the retry cap (10 by
 * default).
 */
package com.caltano.feature.identity.data.rx.android

import android.content.Context
import com.caltano.feature.identity.data.BackgroundProfileUpdater

fun BackgroundProfileUpdater.Companion.createFromWorker(
    context: Context,
    interval: Long = 15,
    maxRetries: Int = 10
) : BackgroundProfileUpdater {
    return WorkManagerBackgroundProfileUpdater(
        context = context,
        retryDelayMinutes = interval,
        maxRetryCount = maxRetries
    )
}
