/*
 * Builds a store search presenter whose error filter is the Throwable-to-Boolean function
 * registered under the networkErrorDetector qualifier.
 */
package app.di

import app.session.rx.StoreSearchPresenter
import org.koin.core.qualifier.named

internal val NetworkErrorHandlerDefinition2: SingleDefinition<Any> = {
  StoreSearchPresenter(
    interactor = get(),
    shouldIgnoreError = get<kotlin.Function1<Throwable, Boolean>>(named("networkErrorDetector"))
  )
}
