package analytics

class AnalyticsTracker {

    /**
     * Logs that the details of a product were shown on the named screen; source may be empty.
     */
    fun productViewDetails(screenName: String, source: String, productId: String) {
        AnalyticsEvent.logEvent(
            "product_view_details",
            mapOf("ScreenName" to screenName, "Source" to source, "ProductId" to productId)
        )
    }

    companion object {
        /**
         * Sends the timed event to those of the trackers that the destinations name, or to all of
         * them when no destination is named.
         */
        @JvmStatic
        fun track(trackers: List<String>, destinations: Array<String>, event: TimedEvent) {
            val targets = if (destinations.isEmpty()) trackers else trackers.filter { it in destinations }
            if (targets.isEmpty()) return
            AnalyticsEvent.send(event.name, event.attrs(), *targets.toTypedArray())
        }
    }
}
