/*
 * Represents a session outcome: a finished flag, a sync type, an optional error and contextual
 * data. Failed and succeeded are derived from these, and the companion builds an analytics extras
 * map from optional values.
 */
package session

data class SessionState(
    @JvmField val finished: Boolean,
    @JvmField val syncType: Int,
    @JvmField val error: Throwable?,
    val contextualData: Map<String, Any>,
) {

    /**
     * An unfinished session is neither failed nor succeeded; a finished one is exactly one of the
     * two, decided by whether error is null.
     */
    val isFailed: Boolean @JvmName("failed") get() = finished && error != null
    val isSucceeded: Boolean get() = finished && error == null

    companion object {
        /**
         * Generates extras bundle from the various analytic values
         */
        fun buildExtras(
            kind: Long? = null,
            hash: String? = null,
            name: String? = null,
            uri: String? = null,
            analytic: String? = null,
            analyticSuccess: String? = null,
            analyticFail: String? = null,
            analyticAttributes: Map<String, Any>? = null,
            errorKind: ErrorArgs? = null,
            errorMessage: Map<String, String?>? = null,
        ): Map<String, Any> {
            // Only the four analytic arguments that are non-null get an entry, so a call with none
            // of them returns an empty map.
            val translation = mutableMapOf<String, Any>()
            if (analytic != null) translation["extra_analytic_attempt"] = analytic
            if (analyticSuccess != null) translation["extra_analytic_success"] = analyticSuccess
            if (analyticFail != null) translation["extra_analytic_failure"] = analyticFail
            if (analyticAttributes != null) translation["extra_analytic_attributes"] = analyticAttributes
            return translation
        }
    }
}
