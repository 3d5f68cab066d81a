package app.catalog

/**
 * Picks apart a value and its potential timestamp
 */
internal class SplitValueReference(
    private val reference: ProfileStore
) : (String) -> Pair<Long, String> {
    /**
     * Splits a stored "timestamp|text" value, so "1700|milk" gives 1700 to "milk".
     */
    override fun invoke(original: String): Pair<Long, String> {
        // Split on the first pipe
        val index = original.indexOf('|')
        // Without a pipe, the full string is the value
        if (index < 0) {
            // A value with no pipe gets timestamp 0, which ValidEntryFilter later drops.
            return 0L to original
        }
        val start = original.substring(0, index)
        val endIndex = original.length
        val remaining: String = if (index < endIndex) {
            original.substring(index + 1)
        } else {
            ""
        }

        // A non-numeric prefix also becomes 0 instead of throwing.
        val parsed = start.toLongOrNull() ?: 0L
        return parsed to remaining
    }
}
