// Stand-in for the unserved logging library com.fsryan.tools.logging (only what App calls):
// loggers that need the application context before they log.
package com.fsryan.tools.logging.android

import android.content.Context
import com.fsryan.tools.logging.FSDevMetricsLogger
import com.fsryan.tools.logging.FSEventLogger

interface ContextSpecificEventLogger : FSEventLogger {
    fun initialize(context: Context)
}

interface ContextSpecificDevMetricsLogger : FSDevMetricsLogger {
    fun initialize(context: Context)
}
