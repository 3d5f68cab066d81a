package rxutil

import io.reactivex.Single
import optional.OptionalValue

/**
 * The call's result as an OptionalValue; a failed call gives an empty one instead of an error.
 */
fun <T : Any> Single<T>.wrapResult(): Single<OptionalValue<T>> =
    map { OptionalValue(it) }.onErrorReturn { OptionalValue(null) }
