package app.catalog

/**
 * Picks out any entries that lack a Timestamp or Text
 */
internal object ValidEntryFilter : (Pair<Long, String>) -> Boolean {
    override fun invoke(
        previous: Pair<Long, String>
    ): Boolean {
        // Keeps only entries with a positive timestamp and non-empty text.
        return previous.first > 0 && previous.second.length > 0
    }
}
