/*
 * Combines and separates RegisterUser Event values so that several pending updates can be held as
 * one event. merge lays next over existing field by field: nullable fields take next's value when
 * it is non-null, advanceRegistration is OR-ed, and loading state goes through mergeLoadingState.
 * unmerge takes back an event that was merged in earlier. It clears each field whose value still
 * equals the removed one, so a value that a later merge wrote in its place is kept.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.app.rx.RegisterUser.Event
import com.caltano.feature.identity.app.rx.RegisterUser.EventCollector

internal class RegisterUserEventCollectorImpl : EventCollector {

    override fun merge(existing: Event?, next: Event): Event {
        // With nothing collected yet, next is returned as is.
        if (existing == null) return next
        // Example: existing errorUpdate E1 merged with next having errorUpdate null and loginEmail
        // "x" gives errorUpdate E1 and loginEmail "x"; a later null never wipes an earlier value.
        return Event(
            loadingState = mergeLoadingState(existing.loadingState, next.loadingState),
            advanceRegistration = next.advanceRegistration || existing.advanceRegistration,
            errorUpdate = next.errorUpdate ?: existing.errorUpdate,
            loginEmail = next.loginEmail ?: existing.loginEmail,
            disclaimerLinkIndex = next.disclaimerLinkIndex ?: existing.disclaimerLinkIndex,
            passwordErrorList = next.passwordErrorList ?: existing.passwordErrorList,
            showAssociateIdUpdate = next.showAssociateIdUpdate ?: existing.showAssociateIdUpdate,
            enableContinueUpdate = next.enableContinueUpdate ?: existing.enableContinueUpdate,
            showAssociateErrorUpdate = next.showAssociateErrorUpdate ?: existing.showAssociateErrorUpdate,
            showPhoneNumberErrorUpdate = next.showPhoneNumberErrorUpdate ?: existing.showPhoneNumberErrorUpdate,
            showZipCodeErrorUpdate = next.showZipCodeErrorUpdate ?: existing.showZipCodeErrorUpdate,
        )
    }

    override fun unmerge(existing: Event, toUnmerge: Event): Event {
        // Fields are compared with equals. If existing holds E2 because a later merge overwrote
        // E1, unmerging an event with E1 keeps E2, while a matching value becomes null.
        return Event(
            loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState),
            advanceRegistration = if (existing.advanceRegistration == toUnmerge.advanceRegistration) false else existing.advanceRegistration,
            errorUpdate = if (existing.errorUpdate == toUnmerge.errorUpdate) null else existing.errorUpdate,
            loginEmail = if (existing.loginEmail == toUnmerge.loginEmail) null else existing.loginEmail,
            disclaimerLinkIndex = if (existing.disclaimerLinkIndex == toUnmerge.disclaimerLinkIndex) null else existing.disclaimerLinkIndex,
            passwordErrorList = if (existing.passwordErrorList == toUnmerge.passwordErrorList) null else existing.passwordErrorList,
            showAssociateIdUpdate = if (existing.showAssociateIdUpdate == toUnmerge.showAssociateIdUpdate) null else existing.showAssociateIdUpdate,
            enableContinueUpdate = if (existing.enableContinueUpdate == toUnmerge.enableContinueUpdate) null else existing.enableContinueUpdate,
            showAssociateErrorUpdate = if (existing.showAssociateErrorUpdate == toUnmerge.showAssociateErrorUpdate) null else existing.showAssociateErrorUpdate,
            showPhoneNumberErrorUpdate = if (existing.showPhoneNumberErrorUpdate == toUnmerge.showPhoneNumberErrorUpdate) null else existing.showPhoneNumberErrorUpdate,
            showZipCodeErrorUpdate = if (existing.showZipCodeErrorUpdate == toUnmerge.showZipCodeErrorUpdate) null else existing.showZipCodeErrorUpdate
        )
    }
}
