package analytics

class AnalyticsTracker {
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
