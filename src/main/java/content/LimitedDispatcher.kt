/*
 * Builds a dispatcher from the parallelism and name, wraps it in a delegate, and forwards both
 * overridden calls to that delegate; closing shuts the dispatcher at most once.
 */
package content

import cp.d_2
import cp.f_2
import java.io.Closeable
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import app.coroutines.e0_2

internal class LimitedDispatcher(
    parallelism: Int,
    name: String,

) : e0_2(), Closeable {

    private val dispatcher =
        d_2(parallelism, parallelism, name)

    init {
        // Property initializers and init blocks run in declaration order, so the dispatcher above
        // is already built before this check rejects a zero or negative level.
        require(parallelism > 0) { "Expected positive parallelism level, but have $parallelism" }
    }
    private val delegate: e0_2 = f_2(dispatcher, parallelism, null, 1)
    @Volatile
    private var _closed = 0

    override fun close() {
        // Only the first caller wins the 0-to-1 swap; later or concurrent calls return without
        // closing again.
        if (!CLOSED_UPDATER.compareAndSet(this, 0, 1)) return
        dispatcher.close()
    }
    override fun S0(context: CoroutineContext): Boolean {
        return delegate.S0(context)
    }
    override fun k0(context: CoroutineContext, block: Runnable) {
        delegate.k0(context, block)
    }
    companion object {
        val CLOSED_UPDATER: AtomicIntegerFieldUpdater<LimitedDispatcher> =
            AtomicIntegerFieldUpdater.newUpdater(
                LimitedDispatcher::class.java,
                "_closed"
            )
    }
}
