package app.tracking

import events.emitSessionEvents
import io.reactivex.Completable
import io.reactivex.subjects.Subject
import session.SessionState

/**
 * Tracks an operation as session events on a subject.
 */
object FieldFactory {
    /**
     * The operation reported under syncType with extras as its contextual data: an unfinished event
     * on subscribe, then a finished one carrying any error.
     */
    @Suppress("UNCHECKED_CAST")
    fun track(
        operation: Completable,
        subject: Subject<SessionState>,
        syncType: Int,
        extras: Map<String, Any?>
    ): Completable = operation.emitSessionEvents(subject, syncType, extras as Map<String, Any>)
}
