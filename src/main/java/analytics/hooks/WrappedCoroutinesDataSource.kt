/*
 * Adapts a suspend-based UserSessionContextDataSource to the RxJava SessionContextSource
 * interface. Each method wraps one wrapped call in rxCompletable or rxSingle on
 * InMemoryContexts.CONTEXT, so the call runs only once subscribed and again for every new
 * subscriber. The update stream bridges the changeEvents SharedFlow into an Observable.
 */
package analytics.hooks

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import session.InMemoryContexts
import session.UserSessionContext
import session.UserSessionContextDataSource

@JvmInline
value class WrappedCoroutinesDataSource(val wrapped: UserSessionContextDataSource) :
  SessionContextSource {
  override fun <T> modifyValue(userId: String, key: String, transform: (T?) -> T): Completable {
    return rxCompletable(InMemoryContexts.CONTEXT) {
      wrapped.modify(userId, key, transform)
    }
  }

  override fun getValue(userId: String): Single<UserSessionContext> {
    val valueCall = rxSingle(InMemoryContexts.CONTEXT) {
      wrapped.fetchContext(userId)
    }
    // Any failure reaches subscribers as UserSessionContext.EMPTY rather than as onError.
    return valueCall.onErrorReturnItem(UserSessionContext.EMPTY)
  }

  override fun removeValue(userId: String, key: String): Completable {
    return rxCompletable(InMemoryContexts.CONTEXT) {
      wrapped.remove(userId, key)
    }
  }

  override fun upsertValue(userId: String, key: String, value: Any?): Completable {
    return rxCompletable(InMemoryContexts.CONTEXT) {
      wrapped.upsert(
        userId = userId,
        key = key,
        value = value,
      )
    }
  }

  override fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate> {
    val sharedFlow: SharedFlow<UserSessionContext.UserSessionUpdate> = wrapped.changeEvents
    // Replayed values are skipped so only new updates are emitted
    val skipCount = sharedFlow.replayCache.size
    // skipCount is read when this method is called, not at subscription; with one cached item,
    // each subscriber's first emission is dropped.
    return sharedFlow.asObservable(Dispatchers.Default).skip(skipCount.toLong())
  }
}
