package logging

import android.util.Log

/**
 * The app's developer log: messages, warnings and errors with their context attributes go to
 * logcat under one tag. Attributes are appended to the message, e.g. "failed {context=...}".
 */
object Logger2 {
    private const val TAG = "Logger2"

    @JvmStatic
    fun d(message: String, detail: Map<String, Any?>? = null) {
        Log.d(TAG, withAttributes(message, detail))
    }

    @JvmStatic
    fun e(error: Throwable, attributes: Map<String, Any?>? = null) {
        logError(error, attributes)
    }

    @JvmStatic
    fun warn(message: String, attributes: Map<String, Any?>? = null) {
        Log.w(TAG, withAttributes(message, attributes))
    }

    @JvmStatic
    fun log(message: String, attributes: Map<String, Any?>? = null) {
        Log.i(TAG, withAttributes(message, attributes))
    }

    @JvmStatic
    fun logInfo(message: String, attributes: Map<String, Any?>? = null) {
        Log.i(TAG, withAttributes(message, attributes))
    }

    /**
     * Something that should not happen but is not an error, e.g. an unhandled click type.
     */
    @JvmStatic
    fun logMessage(message: String, metadata: Map<String, Any?>? = null) {
        Log.w(TAG, withAttributes(message, metadata))
    }

    @JvmStatic
    fun logError(error: Throwable, attributes: Map<String, Any?>? = null) {
        Log.e(TAG, withAttributes(error.toString(), attributes), error)
    }

    @JvmStatic
    fun logException(error: Throwable, attributes: Map<String, Any?>? = null) {
        logError(error, attributes)
    }

    private fun withAttributes(message: String, attributes: Map<String, Any?>?): String =
        if (attributes.isNullOrEmpty()) message else "$message $attributes"
}
