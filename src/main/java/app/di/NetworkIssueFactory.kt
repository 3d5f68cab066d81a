/*
 * Koin factory that serves NetworkIssueChecker as the (Throwable) -> Boolean binding and returns
 * that same object on every call.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object NetworkIssueFactory : Function2<Scope, ParametersHolder, (Throwable) -> Boolean> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): (Throwable) -> Boolean =
        NetworkIssueChecker
}
