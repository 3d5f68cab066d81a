package image.loading

import logging.Logger2
import okhttp3.logging.HttpLoggingInterceptor

/** Hands the image client's HTTP log lines to the app's logger. */
object HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger2.d(message)
    }
}
