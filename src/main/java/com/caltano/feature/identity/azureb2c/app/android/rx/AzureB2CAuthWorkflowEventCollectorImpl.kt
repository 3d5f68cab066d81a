/*
 * Combines workflow events field by field, and strips one event's contribution back out of a
 * combined one. In merge the newer event's non-null stage and error override the older ones, and
 * loading states go through mergeLoadingState. In unmerge, fields that are equal in both events
 * are cleared.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

internal class AzureB2CAuthWorkflowEventCollectorImpl : AzureB2CIdentityAuthWorkflow.EventCollector {

    override fun merge(
        event: AzureB2CIdentityAuthWorkflow.Event?,
        next: AzureB2CIdentityAuthWorkflow.Event
    ): AzureB2CIdentityAuthWorkflow.Event {
        // A null accumulated event means there is nothing to merge yet, so next is returned
        // unchanged; otherwise an older error E with a next error of null stays E.
        return event?.let {
            AzureB2CIdentityAuthWorkflow.Event(
                authStage = next.authStage ?: it.authStage,
                error = next.error ?: it.error,
                loadingState = mergeLoadingState(it.loadingState, next.loadingState)
            )
        } ?: next
    }

    override fun unmerge(
        existing: AzureB2CIdentityAuthWorkflow.Event,
        toUnmerge: AzureB2CIdentityAuthWorkflow.Event
    ): AzureB2CIdentityAuthWorkflow.Event {
        // Fields equal in both events are cleared, otherwise the existing value is
        // kept; loading state is unmerged separately.
        return AzureB2CIdentityAuthWorkflow.Event(
            authStage = if (existing.authStage == toUnmerge.authStage) null else existing.authStage,
            error = if (existing.error == toUnmerge.error) null else existing.error,
            loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState)
        )
    }
}
