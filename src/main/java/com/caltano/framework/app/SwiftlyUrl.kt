package com.caltano.framework.app

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** An environment's url, as the app's resources give it; parse throws on a malformed one. */
class SwiftlyUrl private constructor(private val url: HttpUrl) {
    val host: String get() = url.host

    companion object {
        fun parse(url: String): SwiftlyUrl = SwiftlyUrl(url.toHttpUrl())
    }
}
