/*
 * Keeps each user's session context in a map and emits an update whenever a write changes it. Each
 * method runs its map access inside the supplied context, so a single-threaded context serialises
 * them. Writes compare the previous context, or EMPTY when the user had none, with the stored
 * result, and emit only if they differ. The flow has no replay or buffer, so emit waits for
 * current collectors and later subscribers miss earlier changes.
 */
package session

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import session.readValue
import session.withValue

class InMemoryUserSessionContextDataSource(context: CoroutineContext) : InMemoryDataSource<UserSessionContext>(context),
    UserSessionContextDataSource {
    private val _changeEvents = MutableSharedFlow<UserSessionContext.UserSessionUpdate>()
    override val changeEvents: SharedFlow<UserSessionContext.UserSessionUpdate>
        get() = _changeEvents.asSharedFlow()

    override suspend fun setValue(userId: String, namespace: String, aValue: Any?) {
        withContext(context) {
            val initial = values[userId]
            values[userId] = initial.withValue(namespace, aValue)
            val old = initial ?: UserSessionContext.EMPTY
            // Stored on the line above, so the non-null assertion cannot fail.
            val new = values[userId]!!
            val event = UserSessionContext.UserSessionUpdate(userId, old, new)
            if (old != new) _changeEvents.emit(event)
        }
    }

    override suspend fun getContext(userId: String): UserSessionContext {
        return withContext(context) {
            // Unlike the writers, a missing user is an error here, not EMPTY.
            values[userId] ?: throw NotFoundException("no data found for key=$userId")
        }
    }

    override suspend fun <T> modifyValue(userId: String, key: String, transform: (T?) -> T) {
        withContext(context) {
            val initial = values[userId]
            // A user with no stored context passes null to the transform.
            val a =
                if (initial == null) null
                else (initial.readValue(key) as T)
            val aVal: T = transform(a)
            values[userId] = initial.withValue(key, aVal)
            val old = initial ?: UserSessionContext.EMPTY
            val new = values[userId]!!
            val event = UserSessionContext.UserSessionUpdate(userId, old, new)
            if (old != new) _changeEvents.emit(event)
        }
    }

    override suspend fun removeValue(userId: String, key: String) {
        withContext(context) {
            val initial = values[userId]
            // Removing from a missing user stores EMPTY, which equals old, so no event is emitted.
            val new =
                if (initial == null) UserSessionContext.EMPTY
                else UserSessionContext(initial.context.toMutableMap().apply { remove(key) }.toMap())
            values[userId] = new
            val old = initial ?: UserSessionContext.EMPTY
            val event = UserSessionContext.UserSessionUpdate(userId, old, new)
            if (old != new) _changeEvents.emit(event)
        }
    }
}
