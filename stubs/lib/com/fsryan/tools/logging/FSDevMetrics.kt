// Stand-in for the unserved logging library com.fsryan.tools.logging (only what App calls).
// It keeps the timed operations under way (which the app's analytics.AnalyticsEvent.operations
// shares, and whose enders remove and report them) and tells the loggers that
// java.util.ServiceLoader finds for FSDevMetricsLogger when one starts.
package com.fsryan.tools.logging

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/** A destination for developer metrics. */
interface FSDevMetricsLogger {
    fun timedOperationStarted(operationName: String, startTimeMillis: Long)
}

object FSDevMetrics {
    private val loggers: List<FSDevMetricsLogger> by lazy { ServiceLoader.load(FSDevMetricsLogger::class.java).toList() }

    fun <T> loggersOfType(type: Class<T>): List<T> = loggers.filter { type.isInstance(it) }.map { type.cast(it) }

    /** Operation name to (operation id to (start time, start attributes)). */
    val operations = ConcurrentHashMap<String, ConcurrentHashMap<Int, Pair<Long, Map<String, String>>>>()

    /** Starts timing under the lowest id from 1 not under way for that name, and returns the id. */
    fun startTimedOperation(operationName: String): Int {
        val now = System.currentTimeMillis()
        val started = operations.getOrPut(operationName) { ConcurrentHashMap() }
        val id = generateSequence(1) { it + 1 }.first { !started.containsKey(it) }
        started[id] = Pair(now, emptyMap())
        loggers.forEach { it.timedOperationStarted(operationName, now) }
        return id
    }
}
