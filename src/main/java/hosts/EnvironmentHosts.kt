package hosts

import app.network2.RequestMatcher
import okhttp3.Request

/**
 * Accepts requests to the hosts of the configured environments only, so app headers and cookies
 * are never sent to any other server (image hosts, for example).
 */
class EnvironmentHosts(private val hosts: Set<String>) : RequestMatcher {

    /**
     * OkHttp keeps a request's host in lower case; a configured host may not be, so case is
     * ignored.
     */
    override fun matches(request: Request): Boolean {
        val host = request.url.host
        return hosts.any { it.equals(host, ignoreCase = true) }
    }
}
