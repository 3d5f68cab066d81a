package testsupport

import com.fsryan.tools.logging.FSEventLogger
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the events the app logs, with their attributes (registered for FSEventLogger in META-INF/services). */
class RecordingEventLogger : FSEventLogger {
    override fun addAttr(attrName: String, attrValue: String) {}

    override fun addEvent(eventName: String, attrs: Map<String, String>) {
        events += eventName to attrs
    }

    companion object {
        val events = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()
    }
}
