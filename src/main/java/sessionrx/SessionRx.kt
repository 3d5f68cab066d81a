package sessionrx

import app.session3.SessionManager
import io.reactivex.Single
import session.SessionInfo

/**
 * Runs block for the current session and pairs its result with that session.
 */
fun <T : Any> SessionManager.withSessionInfo(block: (SessionInfo) -> Single<T>): Single<Pair<SessionInfo, T>> =
    sessionInfo().flatMap { sessionInfo -> block(sessionInfo).map { sessionInfo to it } }
