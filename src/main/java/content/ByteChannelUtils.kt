package content

import kotlin.coroutines.CoroutineContext
import lk.d_2
import lk.g_2
import lk.l_2

/**
 * Copies this channel into a new one, reporting the bytes copied so far and the content size to [listener].
 */
internal fun d_2.observable(
    context: CoroutineContext,
    size: Long?,
    listener: suspend (bytes: Long, contentSize: Long) -> Unit
): d_2 {
    return (l_2.a(uo.e1_2.d, context, true) {
        val pool = tk.a_2.a
        val buffer = (pool as tk.b_2<ByteArray>).E()
        try {
            // An unknown size is reported to the listener as -1.
            val total = size ?: -1L
            var bytesSent = 0L
            while (!this@observable.k()) {
                val read = this@observable.h(buffer, 0, buffer.size)
                e().b(buffer, 0, read)
                bytesSent += read
                // The listener runs after each chunk with the running total of bytes.
                listener(bytesSent, total)
            }
            val closedCause = this@observable.e()
            // The source's close cause is passed on when the copy is closed.
            e().a(closedCause)
            // Report once for an empty body that ended normally
            if (closedCause == null && bytesSent == 0L) {
                listener(bytesSent, total)
            }
        } finally {
            // The buffer goes back to the pool even if copying or the listener throws.
            pool.W0(buffer)
        }
    } as g_2).e
}
