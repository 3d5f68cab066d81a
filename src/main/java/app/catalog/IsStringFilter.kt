package app.catalog

/**
 * Checks whether a value is a String
 */
internal object IsStringFilter : (Any?) -> Boolean {
    override fun invoke(candidate: Any?): Boolean {
        // Preferences can hold other types; only strings take part in search history.
        return candidate is String
    }
}
