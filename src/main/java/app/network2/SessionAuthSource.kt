package app.network2

/**
 * Supplies the base URL of the current environment, the host every API call goes to unless the
 * caller overrides it.
 */
interface SessionAuthSource {

    /**
     * Read again on every call, so a switch of environment shows through to later requests.
     */
    fun baseUrl(): String
}
