/*
 * Folds login Events into one accumulated event and later removes an event's contribution from it.
 * In merge, each nullable field of the newer event replaces the older one only when it is
 * non-null. The two boolean flags are ORed, and the loading state goes through mergeLoadingState.
 * unmerge clears only the fields of the accumulated event that still equal the removed event's
 * values, so anything overwritten since then survives.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.app.rx.Login.Event

internal class LoginEventCollectorImpl : Login.EventCollector {
    /**
     * A null accumulated event means nothing is pending, so next is taken whole. For example, with
     * an older emailContainer A, a next value of null keeps A, while a next value of B gives B.
     */
    override fun merge(event: Event?, next: Event): Event =
        when (event) {
            null -> next
            else -> Event(
                loadingState = mergeLoadingState(event.loadingState, next.loadingState),
                emailContainer = next.emailContainer ?: event.emailContainer,
                error = next.error ?: event.error,
                loginEnabledUpdate = next.loginEnabledUpdate ?: event.loginEnabledUpdate,
                formErrorUpdate = next.formErrorUpdate ?: event.formErrorUpdate,
                cipher = next.cipher ?: event.cipher,
                biometricState = next.biometricState ?: event.biometricState,
                showSkipConfirmation = next.showSkipConfirmation || event.showSkipConfirmation,
                showTermsAndConditions = next.showTermsAndConditions || event.showTermsAndConditions,
                setupBiometric = next.setupBiometric ?: event.setupBiometric

            )
        }

    /**
     * Fields are compared one by one. If events E1 and then E2 set error, unmerging E1 keeps E2's
     * error, because it no longer equals E1's.
     */
    override fun unmerge(existing: Event, toUnmerge: Event): Event =
        Event(
            loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState),
            emailContainer = when (existing.emailContainer) {
                // If both values are null this also yields null, the same result as keeping
                // existing.
                toUnmerge.emailContainer -> null
                else -> existing.emailContainer
            },
            error = when (existing.error) {
                toUnmerge.error -> null
                else -> existing.error
            },
            loginEnabledUpdate = when (existing.loginEnabledUpdate) {
                toUnmerge.loginEnabledUpdate -> null
                else -> existing.loginEnabledUpdate
            },
            formErrorUpdate = when (existing.formErrorUpdate) {
                toUnmerge.formErrorUpdate -> null
                else -> existing.formErrorUpdate
            },
            cipher = when (existing.cipher) {
                toUnmerge.cipher -> null
                else -> existing.cipher
            },
            biometricState = when (existing.biometricState) {
                toUnmerge.biometricState -> null
                else -> existing.biometricState
            },
            showSkipConfirmation = when (existing.showSkipConfirmation) {
                // For the flags, existing true with toUnmerge true gives false, while existing
                // true with toUnmerge false stays true.
                toUnmerge.showSkipConfirmation -> false
                else -> existing.showSkipConfirmation
            },
            showTermsAndConditions = when (existing.showTermsAndConditions) {
                toUnmerge.showTermsAndConditions -> false
                else -> existing.showTermsAndConditions
            },
            setupBiometric = when (existing.setupBiometric) {
                toUnmerge.setupBiometric -> null
                else -> existing.setupBiometric
            }
        )
}
