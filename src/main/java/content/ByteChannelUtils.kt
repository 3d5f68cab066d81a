package content

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.WriterJob
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.pool.ObjectPool
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope

/**
 * Copies this channel into a new one, reporting the bytes copied so far and the content size to [listener].
 */
internal fun ByteReadChannel.observable(
    context: CoroutineContext,
    size: Long?,
    listener: suspend (bytes: Long, contentSize: Long) -> Unit
): ByteReadChannel {
    return (GlobalScope.writer(context, true) {
        val pool = ByteArrayPool
        val buffer = (pool as ObjectPool<ByteArray>).borrow()
        try {
            // An unknown size is reported to the listener as -1.
            val total = size ?: -1L
            var bytesSent = 0L
            while (!this@observable.isClosedForRead) {
                val read = this@observable.readAvailable(buffer, 0, buffer.size)
                if (read < 0) break
                channel.writeFully(buffer, 0, read)
                bytesSent += read
                // The listener runs after each chunk with the running total of bytes.
                listener(bytesSent, total)
            }
            val closedCause = this@observable.closedCause
            // The source's close cause is passed on when the copy is closed.
            channel.close(closedCause)
            // Report once for an empty body that ended normally
            if (closedCause == null && bytesSent == 0L) {
                listener(bytesSent, total)
            }
        } finally {
            // The buffer goes back to the pool even if copying or the listener throws.
            pool.recycle(buffer)
        }
    } as WriterJob).channel
}
