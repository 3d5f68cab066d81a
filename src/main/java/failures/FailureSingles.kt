package failures

import io.reactivex.Single

/**
 * A single that fails with this error.
 */
fun <T> Throwable.toErrorSingle(): Single<T> = Single.error(this)
