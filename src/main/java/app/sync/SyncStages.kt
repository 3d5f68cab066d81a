package app.sync

import io.reactivex.Observable
import session.SessionInfo
import session.SessionState
import sync.filterByTypes

/**
 * The sync events of one sync type, e.g. 81002 for product searches.
 */
fun filterSyncEvents(events: Observable<SessionState>, syncType: Int): Observable<SessionState> =
    events.filterByTypes(syncType)

/**
 * Keeps the events made for the paired session's user (the request's "extra_user_id").
 */
fun handleSyncStart(events: Observable<Pair<SessionInfo, SessionState>>): Observable<Pair<SessionInfo, SessionState>> =
    events.filter { (session, event) -> event.contextualData["extra_user_id"] == session.userId }

/**
 * Keeps the events made for the paired session's chain (the request's "extra_chain_id").
 */
fun handleSyncProgress(events: Observable<Pair<SessionInfo, SessionState>>): Observable<Pair<SessionInfo, SessionState>> =
    events.filter { (session, event) -> event.contextualData["extra_chain_id"] == session.chainId }

/**
 * Keeps the finished events; events still in progress stop here.
 */
fun handleSyncComplete(events: Observable<SessionState>): Observable<SessionState> =
    events.filter { it.finished }

/**
 * Passes every event on, failed or not; a failure of the stream itself ends it quietly.
 */
fun handleSyncFailure(events: Observable<SessionState>): Observable<SessionState> =
    events.onErrorResumeNext(Observable.empty())
