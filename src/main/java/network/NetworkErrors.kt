package network

import app.network.isNetworkFailure

/**
 * True when the server could not be reached (see isNetworkFailure).
 */
fun Throwable.isNetworkConnectionError(): Boolean = isNetworkFailure(this)
