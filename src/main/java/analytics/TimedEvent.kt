package analytics

/**
 * An event that measures the time between a start and an end, e.g. "screen_refresh" with its
 * duration under "refresh_duration". The start and end times are sent too when their attribute
 * names are given.
 */
data class TimedEvent(
    val name: String,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val durationAttrName: String,
    val startTimeAttrName: String?,
    val endTimeAttrName: String?,
    val startAttrs: Map<String, String>,
    val endAttrs: Map<String, String>,
) {
    /**
     * The start attributes, then the end attributes (which win over the same keys), then the
     * duration in milliseconds and the named times.
     */
    fun attrs(): Map<String, String> {
        val attrs = LinkedHashMap(startAttrs)
        attrs.putAll(endAttrs)
        attrs[durationAttrName] = (endTimeMillis - startTimeMillis).toString()
        startTimeAttrName?.let { attrs[it] = startTimeMillis.toString() }
        endTimeAttrName?.let { attrs[it] = endTimeMillis.toString() }
        return attrs
    }
}
