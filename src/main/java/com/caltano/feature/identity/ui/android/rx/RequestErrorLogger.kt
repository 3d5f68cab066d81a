package com.caltano.feature.identity.ui.android.rx

import io.reactivex.functions.Consumer
import logging.Logger2

/**
 * Logs a failed request with its request id.
 */
class RequestErrorLogger(private val requestId: String) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.e(t, mapOf("requestId" to requestId))
    }
}
