/*
 * Builds a rewards presenter whose interactor comes from the scope and whose error filter is the
 * Throwable predicate registered as networkErrorDetector.
 */
package app.di

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.rewards.RewardsContract
import app.rewards.RewardsPresenter

fun Scope.networkErrorHandlerDefinition(): RewardsPresenter = RewardsPresenter(
        interactor = get<RewardsContract.RewardsPresenter>(),
        errorFilter = get<(Throwable) -> Boolean>(named("networkErrorDetector"))
)
