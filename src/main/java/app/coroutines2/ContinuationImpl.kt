/*
 * Base continuation that carries a coroutine context and caches the continuation its context's
 * interceptor returns. The context comes from the completion unless one is passed explicitly.
 * intercepted() resolves and stores the wrapped continuation once, and releaseIntercepted() hands
 * it back to the interceptor and leaves a marker in the cache.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public abstract class ContinuationImpl : BaseContinuationImpl {
    private val _context: CoroutineContext?

    @Transient
    private var intercepted: Continuation<Any?>? =
        null

    /**
     * Throws NullPointerException when built with a null completion and no explicit context.
     */
    public override val context: CoroutineContext
        get() = this._context!!

    public constructor(completion: Continuation<Any?>?) : this(completion, if (completion != null) completion.context else null) {
    }

    public constructor(completion: Continuation<Any?>?, _context: CoroutineContext?) : super(completion) {
        this._context = _context
    }

    /**
     * With no ContinuationInterceptor in the context, the continuation intercepts to itself;
     * either result is cached, so later calls skip the lookup.
     */
    public fun intercepted(): Continuation<Any?> {
        var intercepted: Continuation<Any?>? = this.intercepted
        if (intercepted == null) {
            val context: CoroutineContext = this.context
            val interceptor: ContinuationInterceptor? = context.get(ContinuationInterceptor)
            if (interceptor == null) {
                intercepted = this
            } else {
                intercepted = interceptor.interceptContinuation(this)
            }
            this.intercepted = intercepted
        }
        return intercepted
    }

    public override fun releaseIntercepted() {
        val intercepted: Continuation<Any?>? = this.intercepted
        if (intercepted != null && intercepted !== this) {
            val context: CoroutineContext = this.context
            val b = context.get(ContinuationInterceptor)
            val interceptor: ContinuationInterceptor = b!!
            interceptor.releaseInterceptedContinuation(intercepted)
        }
        // After release the cache holds CompletedContinuation, so a later intercepted() returns
        // that marker instead of intercepting again.
        this.intercepted = CompletedContinuation
    }
}
