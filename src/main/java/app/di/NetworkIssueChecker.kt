package app.di

import app.network.isNetworkFailure

/**
 * Function object wrapping isNetworkFailure so it can be bound as a (Throwable) -> Boolean.
 */
internal object NetworkIssueChecker : Function1<Throwable, Boolean> {
    override fun invoke(error: Throwable): Boolean =
        isNetworkFailure(error)
}
