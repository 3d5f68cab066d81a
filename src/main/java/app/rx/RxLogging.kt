package app.rx

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import logging.Logger2

// Fire-and-forget subscriptions: nobody waits for the result, so an error is only logged, with
// what was being done as its "context" attribute.

private fun logError(error: Throwable, context: String?) {
    Logger2.logError(error, context?.let { mapOf("context" to it) })
}

/**
 * Completes silently and logs an error.
 */
private class LoggingCompletableObserver : DisposableCompletableObserver() {
    override fun onComplete() {}

    override fun onError(e: Throwable) {
        logError(e, null)
    }
}

fun loggingObserver(): CompletableObserver = LoggingCompletableObserver()

fun defaultObserver(): CompletableObserver = LoggingCompletableObserver()

fun completableObserver(): CompletableObserver = LoggingCompletableObserver()

fun defaultCompletableObserver(): CompletableObserver = LoggingCompletableObserver()

fun subscriptionCallback(): CompletableObserver = LoggingCompletableObserver()

fun errorLoggingObserver(): CompletableObserver = LoggingCompletableObserver()

object DefaultSubscriber {
    @JvmStatic
    fun create(): CompletableObserver = LoggingCompletableObserver()
}

object RxObservers {
    @JvmStatic
    fun completableObserver(): CompletableObserver = LoggingCompletableObserver()

    /**
     * Hands each value to consumer; an error, also one thrown by consumer, is logged and ends the
     * stream.
     */
    @JvmStatic
    fun <T : Any> consumerObserver(consumer: Consumer<in T>): Observer<T> = object : DisposableObserver<T>() {
        override fun onNext(t: T) {
            try {
                consumer.accept(t)
            } catch (e: Exception) {
                dispose()
                onError(e)
            }
        }

        override fun onError(e: Throwable) {
            logError(e, null)
        }

        override fun onComplete() {}
    }
}

fun Completable.logErrors(context: String): Completable = doOnError { logError(it, context) }

@JvmName("logErrorsOf")
fun logErrors(completable: Completable, context: String): Completable = completable.logErrors(context)

fun <T> Single<T>.logOnError(context: String): Single<T> = doOnError { logError(it, context) }

fun Completable.alsoEmitErrorLE(context: String): Completable = doOnError { logError(it, context) }

/**
 * Logs only the errors that shouldLog accepts; every error still reaches the subscriber.
 */
fun Completable.disposableFor(context: String, shouldLog: (Throwable) -> Boolean): Completable =
    doOnError { if (shouldLog(it)) logError(it, context) }

/**
 * Drops the value: the call only matters for its effect. Errors are logged and passed on.
 */
fun <T> Single<T>.autoDispose(context: String): Completable =
    ignoreElement().doOnError { logError(it, context) }
