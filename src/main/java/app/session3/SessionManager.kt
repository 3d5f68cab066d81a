/*
 * Session operations as Rx types: reading session info and its changes, the base URL, per-user
 * contexts and focus, and the anonymous user's attempted action; writing anonymous mode,
 * environment and that action; clearing the session; and a plain delay timer.
 */
package app.session3

import swiftly.data.UserFocus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import session.SessionInfo
import session.UserSessionContext
import java.util.concurrent.TimeUnit

interface SessionManager {
  fun sessionChangedObservable(): Observable<SessionInfo>
  fun clearSession(): Completable
  fun currentBaseUrl(): Single<String>
  fun sessionInfo(): Single<SessionInfo>
  fun userSessionContext(userId: String): Single<UserSessionContext>
  fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate>
  fun userFocus(userId: String, defaultValue: UserFocus): Single<UserFocus>
  fun anonymousUserAuthenticatedAction(): Single<Int>
  fun anonymousUserRequestAuthenticatedAction(actionType: Int): Completable
  fun updateAnonymousMode(isAnonymous: Boolean): Completable
  fun updateEnvById(envId: String): Completable
  fun setTimerFor(delay: Long, timeUnit: TimeUnit): Completable
  /**
   * Returns Unit rather than a Completable, so callers cannot wait for the focus change to be
   * saved.
   */
  fun modifyUserFocus(userId: String, modification: (UserFocus) -> UserFocus)

  companion object {
    const val DEFAULT_VALUE: Int = 0
  }
}
