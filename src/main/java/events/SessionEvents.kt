package events

import io.reactivex.Completable
import io.reactivex.subjects.Subject
import session.SessionState

/**
 * Reports this operation on the subject as session events of the given sync type: an unfinished
 * event when it is subscribed, then a finished one, carrying the error if it failed. The error
 * still reaches the subscriber.
 */
fun Completable.emitSessionEvents(
    subject: Subject<SessionState>,
    syncType: Int,
    contextualData: Map<String, Any>
): Completable = doOnSubscribe { subject.onNext(SessionState(false, syncType, null, contextualData)) }
    .doOnComplete { subject.onNext(SessionState(true, syncType, null, contextualData)) }
    .doOnError { subject.onNext(SessionState(true, syncType, it, contextualData)) }
