package app.scope

import app.session3.SessionManager
import io.reactivex.Single
import session.SessionInfo

/**
 * Runs block with the current session and pairs its result with that session, so later steps
 * know which shopper the result belongs to.
 */
fun <T : Any> SessionManager.withSession(block: (SessionInfo) -> Single<T>): Single<Pair<SessionInfo, T>> =
    sessionInfo().flatMap { session -> block(session).map { session to it } }
