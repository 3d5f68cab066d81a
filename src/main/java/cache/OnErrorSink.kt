/*
 * Wraps a Sink so that I/O failures in write, flush or close go to a callback instead of being
 * thrown. After the first failure, writes drop their bytes, while flush and close still reach the
 * delegate.
 */
package cache

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class OnErrorSink(
  delegate: Sink,
  private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {
  // Once an operation has failed, later writes are discarded instead of retried.
  private var failed = false
  
  @Throws(IOException::class)
  override fun close() {
    try {
      return super.close()
    } catch (e: IOException) {
      failed = true
      onException(e)
    }
  }
  
  @Throws(IOException::class)
  override fun flush() {
    try {
      return super.flush()
    } catch (e: IOException) {
      failed = true
      onException(e)
    }
  }
  
  @Throws(IOException::class)
  override fun write(source: Buffer, byteCount: Long) {
    if (failed) {
      // Consuming the bytes keeps the caller's buffer shrinking by byteCount, as a real write
      // would.
      source.skip(byteCount)
      return
    }
    try {
      return super.write(source, byteCount)
    } catch (e: IOException) {
      failed = true
      onException(e)
    }
  }
}
