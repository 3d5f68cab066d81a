package sync

import io.reactivex.Observable
import session.SessionState

/**
 * Keeps only the sync events of the given sync types, for example the Azure B2C login, create,
 * reset-password and update-profile flows.
 */
fun Observable<SessionState>.filterByTypes(vararg types: Int): Observable<SessionState> =
    filter { event -> event.syncType in types }
