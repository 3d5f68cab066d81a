package com.caltano.feature.identity.azureb2c.app.android.rx

import io.reactivex.functions.Consumer
import logging.Logger2

/**
 * Logs an error of the product search screen with its context.
 */
class ErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger2.logError(error, mapOf("context" to "error showing filter in ProductSearch"))
    }

    companion object {
        @JvmField
        val INSTANCE = ErrorLogger()
    }
}
