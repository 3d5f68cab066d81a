/*
 * Continuation base whose context is always EmptyCoroutineContext; its constructor accepts a null
 * completion but throws IllegalArgumentException for a completion carrying any other context.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal abstract class RestrictedContinuation : BaseContinuationImpl {
    override val context: CoroutineContext
        get() {
            return EmptyCoroutineContext
        }

    constructor(completion: Continuation<Any?>?) : super(completion) {
        require(completion == null || completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }
}
