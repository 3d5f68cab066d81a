/*
 * Holds a plain string-keyed mutable map and the context subclasses run in.
 */
package session

import kotlin.coroutines.CoroutineContext

abstract class InMemoryDataSource<T>(protected val context: CoroutineContext) {
    protected val values = mutableMapOf<String, T>()
}
