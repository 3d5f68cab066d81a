package app.catalog

/**
 * Checks whether a map entry's key starts with a given key prefix
 * @param keyPrefix the key prefix
 */
internal class KeyPrefixFilter(
    private val keyPrefix: String
) : (Map.Entry<String, Any?>) -> Boolean {

    override fun invoke(
        candidate: Map.Entry<String, Any?>
    ): Boolean {
        // Case-sensitive prefix match; an empty prefix matches every entry.
        return candidate.key.startsWith(keyPrefix)
    }
}
