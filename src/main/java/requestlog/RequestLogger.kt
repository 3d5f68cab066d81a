package requestlog

import io.reactivex.functions.Consumer
import logging.Logger2

/**
 * Logs a request's progress under its request id: stage 1 when it is subscribed (sent), stage 2
 * when its response arrives.
 */
class RequestLogger(private val requestId: String, private val stage: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        val event = if (stage == 1) "request sent" else "response received"
        Logger2.d(event, mapOf("requestId" to requestId))
    }
}
