/*
 * Shares one single-thread coroutine context, so work run in it never overlaps.
 */
package session

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.newSingleThreadContext

object InMemoryContexts {
    val CONTEXT: CoroutineContext = newSingleThreadContext("contoso-in-memory")
}
