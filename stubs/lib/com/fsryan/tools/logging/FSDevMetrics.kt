// Stand-in for the unserved logging library com.fsryan.tools.logging (only what App calls).
// It tells the loggers that java.util.ServiceLoader finds for FSDevMetricsLogger when a timed
// operation starts.
package com.fsryan.tools.logging

import java.util.ServiceLoader

/** A destination for developer metrics. */
interface FSDevMetricsLogger {
    fun timedOperationStarted(operationName: String, startTimeMillis: Long)
}

object FSDevMetrics {
    private val loggers: List<FSDevMetricsLogger> by lazy { ServiceLoader.load(FSDevMetricsLogger::class.java).toList() }

    fun <T> loggersOfType(type: Class<T>): List<T> = loggers.filter { type.isInstance(it) }.map { type.cast(it) }

    fun startTimedOperation(operationName: String) {
        val now = System.currentTimeMillis()
        loggers.forEach { it.timedOperationStarted(operationName, now) }
    }
}
