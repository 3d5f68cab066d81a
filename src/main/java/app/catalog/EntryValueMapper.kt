package app.catalog

/**
 * Maps a map entry to its value
 */
internal object EntryValueMapper : (Map.Entry<String, Any?>) -> Any? {
    override fun invoke(
        candidate: Map.Entry<String, Any?>
    ): Any? {
        // Value may be null or a non-String; filtering comes later.
        return candidate.value
    }
}
