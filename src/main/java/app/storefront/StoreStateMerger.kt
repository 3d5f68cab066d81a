/*
 * Combines and separates queued store-screen events field by field. merge folds a newer event into
 * an older one, or returns the newer alone when there is no older; unmerge strips from an existing
 * event every field equal to the one in a given event and keeps the rest. Loading state goes
 * through the shared mergeLoadingState and unmergeLoadingState helpers, while showSoftKeyboard and
 * stagedSearchTerm are set to null by both methods whenever they build a new event.
 */
package app.storefront

import app.merge.mergeLoadingState
import app.merge.unmergeLoadingState

internal class StoreStateMerger: StoreContract.StoreEventCollector {
    // Values of the newer event win; one-shot flags are combined.
    override fun merge(
        e: StoreContract.Event?,
        next: StoreContract.Event
    ): StoreContract.Event {
        // With no earlier event the newer one is returned unchanged, so its showSoftKeyboard and
        // stagedSearchTerm survive; only a real merge clears them.
        if(e == null) return next
        val loadingState = mergeLoadingState(
            e.loadingState, next.loadingState
        )
        // The older value is kept only when the newer is null: older true with newer null gives
        // true, while older true with newer false gives false.
        val loggedInStateUpdate = next.loggedInStateUpdate ?: e.loggedInStateUpdate
        val storeSummaryUpdate = next.storeSummaryUpdate ?: e.storeSummaryUpdate
        val showExternalContent = next.showExternalContent ?: e.showExternalContent
        val userFocusUpdate = next.userFocusUpdate ?: e.userFocusUpdate
        val showProductFilterAndSort = next.showProductFilterAndSort ?: e.showProductFilterAndSort
        // Combined with OR, so a true from either event stays true until unmerged.
        val showSkipLoginConfirmation = next.showSkipLoginConfirmation || e.showSkipLoginConfirmation
        val revealContentLoggedIn = next.revealContentLoggedIn ?: e.revealContentLoggedIn
        val inboxMessageCount = next.inboxMessageCountUpdate ?: e.inboxMessageCountUpdate
        val navigateBack = next.navigateBack || e.navigateBack
        val versionCheckUpdate = next.versionCheckUpdate ?: e.versionCheckUpdate
        // Positional arguments must follow Event's parameter order; showSoftKeyboard and
        // stagedSearchTerm are dropped here.
        return StoreContract.Event(
            loggedInStateUpdate, loadingState, storeSummaryUpdate,
            showExternalContent, userFocusUpdate, showProductFilterAndSort,
            showSkipLoginConfirmation, revealContentLoggedIn, inboxMessageCount,
            navigateBack = navigateBack, showSoftKeyboard = null, versionCheckUpdate = versionCheckUpdate, stagedSearchTerm = null
        )
    }

    // Drops every value that the event to unmerge carries as well.
    override fun unmerge(
        existing: StoreContract.Event,
        toUnmerge: StoreContract.Event
    ): StoreContract.Event {
        val loadingState = unmergeLoadingState(
            existing.loadingState, toUnmerge.loadingState
        )
        // Equality includes null, so a field null in both stays null; for example, existing 3
        // against 3 gives null, and existing 3 against 5 keeps 3.
        val loggedInStateUpdate = if(existing.loggedInStateUpdate == toUnmerge.loggedInStateUpdate) null else existing.loggedInStateUpdate
        val storeSummaryUpdate = if(existing.storeSummaryUpdate == toUnmerge.storeSummaryUpdate) null else existing.storeSummaryUpdate
        val showExternalContent = if(existing.showExternalContent == toUnmerge.showExternalContent) null else existing.showExternalContent
        val showProductFilterAndSort = if(existing.showProductFilterAndSort == toUnmerge.showProductFilterAndSort) null else existing.showProductFilterAndSort
        val userFocusUpdate = if(existing.userFocusUpdate == toUnmerge.userFocusUpdate) null else existing.userFocusUpdate
        // Booleans reset to false on equality, so true in both becomes false and false in both
        // stays false.
        val showSkipLoginConfirmation = if(existing.showSkipLoginConfirmation == toUnmerge.showSkipLoginConfirmation) false else existing.showSkipLoginConfirmation
        val revealContentLoggedIn = if(existing.revealContentLoggedIn == toUnmerge.revealContentLoggedIn) null else existing.revealContentLoggedIn
        val inboxMessageCountUpdate = if(existing.inboxMessageCountUpdate == toUnmerge.inboxMessageCountUpdate) null else existing.inboxMessageCountUpdate
        val navigateBack = if(existing.navigateBack == toUnmerge.navigateBack) false else existing.navigateBack
        val versionCheckUpdate = if(existing.versionCheckUpdate == toUnmerge.versionCheckUpdate) null else existing.versionCheckUpdate
        return StoreContract.Event(
            loggedInStateUpdate, loadingState, storeSummaryUpdate,
            showExternalContent, userFocusUpdate, showProductFilterAndSort,
            showSkipLoginConfirmation, revealContentLoggedIn, inboxMessageCountUpdate,
            navigateBack = navigateBack,
            showSoftKeyboard = null, versionCheckUpdate = versionCheckUpdate,
            stagedSearchTerm = null
        )
    }
}
