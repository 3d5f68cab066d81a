package com.caltano.feature.identity.data.rx.android

import io.reactivex.functions.Function
import session.SessionInfo
import session.SessionState

/**
 * Drops the session a sync event was paired with, keeping the event.
 */
class SyncEventMapper : Function<Pair<SessionInfo, SessionState>, SessionState> {
    override fun apply(pair: Pair<SessionInfo, SessionState>): SessionState = pair.second

    companion object {
        @JvmField
        val INSTANCE = SyncEventMapper()
    }
}
