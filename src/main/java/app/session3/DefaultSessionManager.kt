/*
 * Implements SessionManager by handing each call to one of three stores: session state and change
 * events to the SessionSource, per-user values to the SessionContextSource, and the base URL and
 * environment choice to the EnvironmentStore. Per-user values are read by passing a reader
 * function, such as UserFocusReader or AnonymousAttemptedActionReader, that pulls one value out of
 * that user's UserSessionContext. The anonymous user's attempted action is kept as a per-user
 * value under the id "anonymous".
 */
package app.session3

import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import focus.userFocusKey
import swiftly.data.UserFocus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.rx.loggingObserver
import session.SessionInfo
import session.UserSessionContext
import session.readValue

internal class DefaultSessionManager(
  private val sessionStore: SessionSource,
  private val userStore: SessionContextSource,
  private val environmentStore: EnvironmentStore
) : SessionManager {
  override fun sessionInfo(): Single<SessionInfo> = sessionStore.observeSessionState()
  /**
   * A fresh UserFocusReader carries defaultValue, which it hands to userFocusOrDefault on that
   * user's context.
   */
  override fun userFocus(userId: String, defaultValue: UserFocus): Single<UserFocus> =
    userStore.readValue(userId, UserFocusReader(defaultValue))
  override fun sessionChangedObservable(): Observable<SessionInfo> = sessionStore.eventObservable()
  override fun clearSession(): Completable = sessionStore.storeKeys("unknown", emptySet())
  override fun currentBaseUrl(): Single<String> = environmentStore.environmentState().map { it.baseUrl }
  override fun userSessionContext(userId: String): Single<UserSessionContext> =
    userStore.getValue(userId)
  override fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate> =
    userStore.userSessionContextUpdateObservable()
  /**
   * Reads the same "anonymous" id and key string that anonymousUserRequestAuthenticatedAction
   * writes, so the key in AnonymousAttemptedActionReader and the one below must change together.
   */
  override fun anonymousUserAuthenticatedAction(): Single<Int> =
    userStore.readValue("anonymous", AnonymousAttemptedActionReader)

  override fun anonymousUserRequestAuthenticatedAction(actionType: Int): Completable =
    userStore.upsertValue("anonymous", "com.caltano.framework.app.ANONYMOUS_ATTEMPTED_AUTHENTICATED_ACTION_TYPE", actionType)

  override fun updateAnonymousMode(isAnonymous: Boolean): Completable =
    sessionStore.updateAnonymousMode(isAnonymous)

  override fun updateEnvById(envId: String): Completable =
    environmentStore.selectEnvironment(envId)

  /**
   * The timer and its subscription both use the computation scheduler; for example setTimerFor(2,
   * TimeUnit.SECONDS) completes about two seconds after it is subscribed and does nothing before
   * then.
   */
  override fun setTimerFor(delay: Long, timeUnit: TimeUnit): Completable {
    val scheduler = Schedulers.computation()
    return Completable.timer(delay, timeUnit, scheduler)
      .subscribeOn(scheduler)
  }

  override fun modifyUserFocus(
    userId: String,
    modification: (UserFocus) -> UserFocus
  ) {
    UserSessionContext.userFocusKey
    // Fire and forget: write errors are only logged, and the call returns before the change is
    // saved.
    // With no focus stored yet, the modification starts from the one reads give then.
    userStore.modifyValue<UserFocus>(userId, "com.caltano.framework.app.USER_FOCUS") { modification(it ?: UserFocus.NONE) }
      .subscribe(loggingObserver())
  }
}
