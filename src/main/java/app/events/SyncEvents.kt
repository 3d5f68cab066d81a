package app.events

import io.reactivex.Observable
import session.SessionInfo
import session.SessionState

/*
 * Steps for a stream of sync events (SessionState): pick the sync types a screen follows, keep
 * those of the active session's shopper, then split started from finished syncs.
 */

/** Only the syncs of the given types. */
fun Observable<SessionState>.ofEventTypes(vararg syncTypes: Int): Observable<SessionState> =
    filter { it.syncType in syncTypes }

/** Only the syncs made for the session's user (the extra_user_id the sync carries). */
fun Observable<Pair<SessionInfo, SessionState>>.filterViewEvents(): Observable<Pair<SessionInfo, SessionState>> =
    filter { (session, event) -> event.contextualData["extra_user_id"] == session.userId }

/** Only the syncs made for the session's chain (the extra_chain_id the sync carries). */
fun Observable<Pair<SessionInfo, SessionState>>.extractViewEvents(): Observable<Pair<SessionInfo, SessionState>> =
    filter { (session, event) -> event.contextualData["extra_chain_id"] == session.chainId }

/** Only finished syncs, failed or not. */
fun Observable<SessionState>.fieldsOnly(): Observable<SessionState> = filter { it.finished }

/** Only syncs that finished without an error. */
fun Observable<SessionState>.fieldsOrEmpty(): Observable<SessionState> = filter { it.isSucceeded }
