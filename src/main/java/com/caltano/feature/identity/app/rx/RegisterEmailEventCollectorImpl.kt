/*
 * Folds Event values into one accumulated state and takes an earlier event back out of it,
 * implementing Mergeable for the email registration step. Both directions work field by field. For
 * example, unmerging forShowLogin from a state whose showLogin is true resets showLogin to false,
 * and it resets email to null when the emails match.
 */
package com.caltano.feature.identity.app.rx


internal class RegisterEmailEventCollectorImpl : RegisterEmail.EventCollector {

    /**
     * A nullable field takes the newer value when that value is set and otherwise keeps the older
     * one; the flags are ORed, so once true they stay true. Example: merging forShowEmailInvalid
     * into a state with canContinue true gives invalidEmail true and canContinue false.
     */
    override fun merge(event: RegisterEmail.Event?, next: RegisterEmail.Event) =
        if (event == null) {
            // With no earlier state, the incoming event becomes the state unchanged.
            next
        } else {
            // mergeLoadingState receives the older loadingState first and the newer one second.
            RegisterEmail.Event(
                invalidEmail = next.invalidEmail ?: event.invalidEmail,
                error = next.error ?: event.error,
                email = next.email ?: event.email,
                progressRegistration = next.progressRegistration || event.progressRegistration,
                showLogin = next.showLogin || event.showLogin,
                clearEmail = next.clearEmail || event.clearEmail,
                canContinue = next.canContinue ?: event.canContinue,
                loadingState = mergeLoadingState(event.loadingState, next.loadingState)
            )
        }

    // Fields that still match the removed event are reset to their defaults
    override fun unmerge(existing: RegisterEmail.Event, toUnmerge: RegisterEmail.Event) =
        RegisterEmail.Event(
            invalidEmail = if (existing.invalidEmail == toUnmerge.invalidEmail) null else existing.invalidEmail,
            error = if (existing.error == toUnmerge.error) null else existing.error,
            email = if (existing.email == toUnmerge.email) null else existing.email,
            progressRegistration = if (existing.progressRegistration == toUnmerge.progressRegistration) false
            else existing.progressRegistration,
            showLogin = if (existing.showLogin == toUnmerge.showLogin) false else existing.showLogin,
            clearEmail = if (existing.clearEmail == toUnmerge.clearEmail) false else existing.clearEmail,
            canContinue = if (existing.canContinue == toUnmerge.canContinue) null else existing.canContinue,
            loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState)
        )
}
