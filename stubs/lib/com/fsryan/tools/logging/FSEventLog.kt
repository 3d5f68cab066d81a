// Stand-in for the unserved logging library com.fsryan.tools.logging (only what App calls).
// It keeps the app-wide attributes and hands attributes and events to the loggers that
// java.util.ServiceLoader finds for FSEventLogger (none unless a jar or a test registers one).
package com.fsryan.tools.logging

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/** A destination for events and their attributes. */
interface FSEventLogger {
    fun addAttr(attrName: String, attrValue: String)
    fun addEvent(eventName: String, attrs: Map<String, String>)
}

object FSEventLog {
    private val loggers: List<FSEventLogger> by lazy { ServiceLoader.load(FSEventLogger::class.java).toList() }
    private val attrs = ConcurrentHashMap<String, String>()

    fun <T> loggersOfType(type: Class<T>): List<T> = loggers.filter { type.isInstance(it) }.map { type.cast(it) }

    fun addAttr(attrName: String, attrValue: String) {
        attrs[attrName] = attrValue
        loggers.forEach { it.addAttr(attrName, attrValue) }
    }

    fun addEvent(eventName: String, attrs: Map<String, String> = emptyMap()) {
        val all = HashMap(this.attrs).apply { putAll(attrs) }
        loggers.forEach { it.addEvent(eventName, all) }
    }
}
