package app.memory

import analytics.hooks.SessionContextSource
import analytics.hooks.WrappedCoroutinesDataSource
import session.UserSessionContextDataSource

/**
 * Gives a suspending session context source to the callers that take the Rx SessionContextSource;
 * its calls run inside InMemoryContexts.CONTEXT (see WrappedCoroutinesDataSource).
 */
fun UserSessionContextDataSource.wrappedForCoroutines(): SessionContextSource =
    WrappedCoroutinesDataSource(this)
