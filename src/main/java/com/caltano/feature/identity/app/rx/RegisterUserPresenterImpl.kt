/*
 * Turns registration form input into view events sent on one subject. Form updates re-evaluate the
 * password rules of the stored sign-up and toggle Continue. Continue runs a chain of checks that
 * either stores the updated sign-up or turns its error into an error event. Each request reads the
 * sign-up through interactor.signUpState and adds its subscription to one composite, which
 * onUnready clears.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.EvaluatedPasswordRule
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.app.rx.RegisterUser.Event
import com.caltano.feature.identity.app.rx.RegisterUser.FormData
import com.caltano.feature.identity.evaluateAllPasswordRules
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import logging.log
import session.StringValue
import session.isValidPhone

/**
 * Checks the registration form against the sign-up in progress (its password rules), then the
 * associate id and the phone number with the service, and stores the completed sign-up.
 */
internal class RegisterUserPresenterImpl(
    internal val interactor: RegisterUser.Interactor,
    internal val memberPartialFactory: MemberPartial.Factory,
) : RegisterUser.Presenter {

    /**
     * A PublishSubject replays nothing, so a view that subscribes late misses earlier events, such
     * as the first form update sent from onReady.
     */
    private val eventSubject: PublishSubject<Event> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    private fun send(event: Event) = eventSubject.onNext(event)

    override fun eventObservable(): Observable<Event> = eventSubject

    override fun onReady(formData: FormData) {
        userRequestedFormUpdate(formData)
    }

    /**
     * clear disposes pending requests but, unlike dispose, leaves the composite open, so a later
     * onReady can add new subscriptions.
     */
    override fun onUnready() {
        disposables.clear()
    }

    /**
     * Continue is enabled only for a complete form; the rule checklist shows while a typed
     * password still breaks a rule and hides once every rule passes.
     */
    override fun userRequestedFormUpdate(formData: FormData) {
        interactor.signUpState()
            .map { member -> member.evaluateAllPasswordRules(formData.password) }
            .subscribe({ rules ->
                val ruleList: List<EvaluatedPasswordRule>? = when {
                    // An empty rule list also counts as all passed here, which gives an empty
                    // checklist.
                    rules.all { it.passed } -> emptyList()
                    // An untouched password yields null rather than the full list; the enable
                    // branch turns null into an empty list, while the disable branch passes null
                    // on.
                    formData.password.isEmpty() -> null
                    else -> rules
                }
                val showAssociateId = formData.isEmployee == true
                send(
                    if (formData.isComplete(rules)) Event.forEnableContinue(ruleList ?: emptyList(), showAssociateId)
                    else Event.forDisableContinue(ruleList, showAssociateId)
                )
            }, { e ->
                e.log(mapOf("context" to "updating the registration form"))
                send(Event.forShowError(RegisterUser.ERROR_UNKNOWN))
            })
            .addTo(disposables)
    }

    /**
     * The loader event goes out on subscribe, before the sign-up is read. Each outcome below
     * either advances or sends an error with Continue enabled again, so the user can retry.
     */
    override fun userRequestedContinue(formData: FormData) {
        interactor.signUpState()
            .flatMapCompletable { member -> continueWith(member, formData) }
            .doOnSubscribe { send(Event.forShowLoader()) }
            .subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    send(Event.forAdvancingRegistration())
                }

                // when takes the first matching branch, so the combined password and associate id
                // failure is tested before BadPassword and AssociateIdInvalid.
                override fun onError(e: Throwable) {
                    send(
                        when (e) {
                            is MissingInfo -> Event.forShowError(
                                RegisterUser.ERROR_MISSING_INFO,
                                enableContinue = true,
                                showPhoneNumberError = e.badPhone,
                                showZipCodeError = e.badZip
                            )
                            is BadPasswordAndAssociateIdInvalid -> Event.forShowError(
                                RegisterUser.ERROR_BAD_PASSWORD,
                                list = e.passwordErrorList,
                                enableContinue = true,
                                showAssociateError = true
                            )
                            is BadPassword -> Event.forShowError(
                                RegisterUser.ERROR_BAD_PASSWORD,
                                list = e.passwordErrorList,
                                enableContinue = true,
                                showAssociateError = if (e.hideAssociateError) false else null
                            )
                            is AssociateIdInvalid -> Event.forShowError(
                                RegisterUser.ERROR_INVALID_ASSOCIATE_ID,
                                enableContinue = true,
                                showAssociateError = true
                            )
                            is PhoneAlreadyUsedException -> Event.forShowError(
                                RegisterUser.ERROR_PHONE_ALREADY_REGISTERED,
                                enableContinue = true
                            )
                            is EmailAlreadyUsedException -> Event.forShowError(
                                RegisterUser.ERROR_EMAIL_ALREADY_REGISTERED,
                                enableContinue = true
                            )
                            else -> Event.forShowError(RegisterUser.ERROR_UNKNOWN, enableContinue = true).also {
                                e.log(mapOf("context" to "requesting continue from sign up user"))
                            }
                        }
                    )
                }
            })
            .addTo(disposables)
    }

    /**
     * Fields first (the password aside), then the associate id, the password rules, the phone
     * number's uniqueness, and last the store of the updated sign-up.
     */
    private fun continueWith(member: MemberPartial, formData: FormData): Completable {
        val rules = member.evaluateAllPasswordRules(formData.password)
        // isComplete receives only the passing rules; a failing rule is reported further down,
        // after the associate id check.
        if (!formData.isComplete(rules.filter { it.passed })) {
            // A missing phone or zip is not flagged as malformed. For example, a zip of 1234 or
            // 12345-6789 fails the five-digit pattern and sets badZip, while a null zip leaves it
            // false.
            val phone = formData.phoneNumber
            val zip = formData.zip
            return Completable.error(
                MissingInfo(
                    badPhone = phone != null && !StringValue(phone).isValidPhone(),
                    badZip = zip != null && !zip.matches(Regex("^[0-9]{5}$"))
                )
            )
        }
        // Only an employee with a non-blank associate id is checked with the service. Everyone
        // else counts as valid, so an isEmployee of null or a blank id gives true.
        val associateCheck: Single<Boolean> = when {
            formData.isEmployee == true && !formData.associateId.isNullOrBlank() ->
                // The service matches the associate id with the last name (IdentityInteractorImpl's checkAssociateId).
                interactor.checkAssociateId(formData.lastName.trim(), formData.associateId!!.trim())
                    .map { it.status }
            else -> Single.just(true)
        }
        // With no phone number this check completes at once. Otherwise a non-unique answer becomes
        // PhoneAlreadyUsedException, which maps to the already-registered error.
        val phoneCheck: Completable = formData.phoneNumber?.let { phone ->
            interactor.checkPhoneNumberUnique(StringValue(phone.trim()))
                .flatMapCompletable { answer ->
                    if (answer.isUnique) Completable.complete() else Completable.error(PhoneAlreadyUsedException())
                }
        } ?: Completable.complete()
        // The steps run in order and the first error ends the chain: the associate id result, then
        // the password rules, then phone uniqueness, then the store. No failed check reaches the
        // store.
        return associateCheck
            .flatMapCompletable { associateValid ->
                val passwordValid = rules.all { it.passed }
                when {
                    // Example: a password that breaks one rule together with a rejected associate
                    // id gives the combined error, which shows both the rule list and the
                    // associate error.
                    !passwordValid && !associateValid -> Completable.error(BadPasswordAndAssociateIdInvalid(rules))
                    // hideAssociateError is always true here, so the error event carries
                    // showAssociateError = false when only the password fails.
                    !passwordValid -> Completable.error(BadPassword(rules, hideAssociateError = true))
                    !associateValid -> Completable.error(AssociateIdInvalid())
                    else -> Completable.complete()
                }
            }
            .andThen(phoneCheck)
            .andThen(
                Completable.defer {
                    // defer postpones building the updated sign-up and calling storeSignUp until
                    // every check has completed. The associate id is kept only for employees, and
                    // the password is stored untrimmed while the other text fields are trimmed.
                    interactor.storeSignUp(
                        member.withUpdate(
                            associateId = formData.associateId?.trim()?.takeIf { formData.isEmployee == true },
                            firstName = formData.firstName.trim(),
                            lastName = formData.lastName.trim(),
                            password = formData.password,
                            promotion = formData.agreesToPromo,
                            phone = formData.phoneNumber?.trim(),
                            phoneIsMobile = formData.isMobilePhone,
                            zip = formData.zip?.trim(),
                        )
                    )
                }
            )
    }

    /**
     * A failed read still shows the login form, with an empty email and nothing logged.
     */
    override fun userRequestedLogin() {
        interactor.signUpState()
            .subscribe({ member -> send(Event.forShowLogin(member.email.orEmpty())) }, { send(Event.forShowLogin("")) })
            .addTo(disposables)
    }

    override fun userRequestedReenterEmail() {
        send(Event.forHideError())
        send(Event.forShowEmailForm())
    }

    override fun userRequestedReenterPhone() {
        send(Event.forHideError())
        send(Event.forFocusPhoneNumber())
    }

    /**
     * Uses the password stored in the sign-up, or an empty one, not the form's password; a failed
     * read is only logged and sends no event.
     */
    override fun userRequestedViewPasswordRequirements() {
        interactor.signUpState()
            .subscribe({ member ->
                send(Event(passwordErrorList = member.evaluateAllPasswordRules(member.password.orEmpty())))
            }, { e -> e.log(mapOf("context" to "showing password requirements")) })
            .addTo(disposables)
    }

    override fun userRequestedDismissError() {
        send(Event.forHideError())
    }

    override fun userRequestedDisclaimerLink(index: Int) {
        send(Event.forShowingDisclaimerLink(index))
    }

    /**
     * A required field is empty or malformed; the phone and zip flags mark which field to point at.
     */
    private class MissingInfo(val badPhone: Boolean, val badZip: Boolean) : Exception()
}
