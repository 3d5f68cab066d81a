package session

import kotlin.coroutines.CoroutineContext
import threading.contextNamed

/**
 * One named context shared by in-memory sources, so their work runs in the same place.
 */
object InMemoryContexts {
    val CONTEXT: CoroutineContext = contextNamed("contoso-in-memory")
}
