package app.network

import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * True when the server could not be reached at all: the host did not resolve, the connection
 * failed or was reset, or the call timed out. HTTP error responses are not network failures. A
 * wrapped cause counts too, since Rx and Retrofit often hand the failure on inside another
 * exception.
 */
fun isNetworkFailure(error: Throwable): Boolean {
    var current: Throwable? = error
    while (current != null) {
        if (current is UnknownHostException ||
            current is SocketException ||
            current is InterruptedIOException
        ) {
            return true
        }
        current = current.cause
    }
    return false
}
