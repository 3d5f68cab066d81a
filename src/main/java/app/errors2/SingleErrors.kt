package app.errors2

import io.reactivex.Single

/**
 * Logs the errors that matching accepts, tagged with a "context" entry holding alarmContext; the
 * error still reaches the subscriber. With the defaults every error is logged.
 */
fun <T> Single<T>.withDefaults(
    matching: (Throwable) -> Boolean = { true },
    alarmContext: String = "unhandled error in single"
): Single<T> = doOnError(AlarmErrorConsumer(matching, alarmContext, 0))
