package app.di

import app.network.isNetworkIssue

/**
 * Function object wrapping isNetworkIssue so it can be bound as a (Throwable) -> Boolean.
 */
internal object NetworkIssueChecker : Function1<Throwable, Boolean> {
    override fun invoke(error: Throwable): Boolean =
        isNetworkIssue(error)
}
