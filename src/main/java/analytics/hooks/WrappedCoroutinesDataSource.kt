package analytics.hooks

import bp.h_2
import dn.k_2
import session.InMemoryContexts
import session.UserSessionContext
import session.UserSessionContextDataSource
import uk.b_2
import uk.n_2
import uk.w_2
import uo.s0_2
import xo.d0_2
import xo.k0_2

/**
 * Adapts a suspending UserSessionContextDataSource to SessionContextSource; each write runs its
 * coroutine inside InMemoryContexts.CONTEXT.
 */
@JvmInline
value class WrappedCoroutinesDataSource(val wrapped: UserSessionContextDataSource) :
  SessionContextSource {
  override fun <T> modifyValue(userId: String, key: String, transform: (T) -> T): b_2 {
    return d0_2.b(InMemoryContexts.CONTEXT) {
      ModifyCoroutine<T>(userId, wrapped, key, transform)()
    }
  }

  override fun getValue(userId: String): w_2<UserSessionContext> {
    val valueCall = k_2
      .A(InMemoryContexts.CONTEXT) {
        ContextFetchCoroutine(userId, wrapped)()
      }
    // If the fetch yields nothing, callers receive UserSessionContext.EMPTY instead of an empty
    // result.
    return valueCall.p(UserSessionContext.EMPTY)
  }

  override fun removeValue(userId: String, key: String): b_2 {
    return d0_2.b(InMemoryContexts.CONTEXT) {
      RemoveCoroutine(userId, key, wrapped)()
    }
  }

  override fun upsertValue(userId: String, key: String, value: Any): b_2 {
    return d0_2.b(InMemoryContexts.CONTEXT) {
      UpsertCoroutine(
        userId = userId,
        key = key,
        value = value,
        dataSource = wrapped
      )()
    }
  }

  override fun userSessionContextUpdateObservable(): n_2<UserSessionContext.UserSessionUpdate> {
    val sharedFlow: k0_2<UserSessionContext.UserSessionUpdate> = wrapped.changeEvents
    // Replayed values are skipped so only new updates are emitted
    val skipCount = sharedFlow.a().size
    return h_2.a(sharedFlow, s0_2.b).skip(skipCount.toLong())
  }
}
