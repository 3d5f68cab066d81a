package app.rx

import cache.CachedValue
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Helpers that turn API calls and errors into Rx types. An API call is already a Single, so the
 * call helpers hand it on as it is; the error helpers give a Single or Completable that fails with
 * the error when subscribed.
 */
object DisposableExtensions {

    @JvmStatic
    fun <T> toApiCall(call: Single<T>): Single<T> = call

    @JvmStatic
    fun <T> toSingle(call: Single<T>): Single<T> = call

    @JvmStatic
    fun <T> wrap(call: Single<T>): Single<T> = call

    @JvmStatic
    fun <T> errorSingle(error: Throwable): Single<T> = Single.error(error)

    @JvmStatic
    fun <T> error(error: Throwable): Single<T> = Single.error(error)

    @JvmStatic
    fun <T> toErrorCall(error: Throwable): Single<T> = Single.error(error)

    @JvmStatic
    fun <T> toErrorSingle(error: Throwable): Single<T> = Single.error(error)

    @JvmStatic
    fun <T> failedCall(error: Throwable): Single<T> = Single.error(error)

    /**
     * The call's outcome as a value: its result, or the error it failed with, so a failure does not
     * end the stream.
     */
    @JvmStatic
    fun <T : Any> toResult(call: Single<T>): Single<CachedValue<T>> =
        call.map { CachedValue(it, null, null) }.onErrorReturn { CachedValue(null, it, null) }

    @JvmStatic
    fun failedCompletion(error: Throwable): Completable = Completable.error(error)

    @JvmStatic
    fun tryOnErrorCompletable(error: Throwable): Completable = Completable.error(error)
}
