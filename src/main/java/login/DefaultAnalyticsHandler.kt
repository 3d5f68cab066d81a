/*
 * Combines and separates login Events: merging ORs the two show flags and folds their loading
 * states, while unmerging takes each flag from the removed event.
 */
package login

import swiftly.data.LoadingState

internal class DefaultAnalyticsHandler : AnalyticsConfig.Collector {

    override fun merge(
        existing: AnalyticsConfig.Event?,
        next: AnalyticsConfig.Event
    ): AnalyticsConfig.Event {
        existing as AnalyticsConfig.Event?
        next as AnalyticsConfig.Event

        // With no existing event, next is returned as is; otherwise, for example, existing
        // login=true merged with next signUp=true gives an event with both flags true.
        return if (existing != null) {
            AnalyticsConfig.Event(
                forceShowLogin = (next.forceShowLogin || existing.forceShowLogin),
                forceShowSignUp = (next.forceShowSignUp || existing.forceShowSignUp),
                loadingState = mergeLoadingState(
                    existing.loadingState,
                    next.loadingState
                )
            )
        } else next
    }

    override fun unmerge(
        existing: AnalyticsConfig.Event,
        toUnmerge: AnalyticsConfig.Event
    ): AnalyticsConfig.Event {

        existing as AnalyticsConfig.Event
        toUnmerge as AnalyticsConfig.Event

        // If the flags differ, toUnmerge's value wins, and if they match, that shared value stays;
        // either way the result equals toUnmerge.forceShowLogin, and the sign-up flag below
        // follows the same rule.
        val newForceShowLogin = when {
            existing.forceShowLogin != toUnmerge.forceShowLogin ->
                toUnmerge.forceShowLogin
            else -> existing.forceShowLogin
        }
        val newForceShowSignUp = when {
            existing.forceShowSignUp != toUnmerge.forceShowSignUp ->
                toUnmerge.forceShowSignUp
            else -> existing.forceShowSignUp
        }

        val newLoadingState = unmergeLoadingState(
            existing.loadingState,
            toUnmerge.loadingState
        )

        return AnalyticsConfig.Event(
            newForceShowLogin,
            newForceShowSignUp,
            newLoadingState
        )
    }
}
