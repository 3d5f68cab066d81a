/*
 * Drives the email step of sign-up by turning user actions into Event values, which it pushes
 * through a subject that the view reads from eventObservable. Continue trims the email and runs
 * the uniqueness check and the password-rule fetch together. It then builds a member partial,
 * stores it, and emits loading followed by either progressing or an error event. Email checks
 * validate the format locally and emit their show or hide event right away. The continue
 * subscription is tracked in one CompositeDisposable, which onUnready disposes.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.PasswordValidationRulesWrapper
import com.caltano.feature.identity.app.rx.RegisterEmail.Event
import com.caltano.feature.identity.app.rx.RegisterEmail.Interactor
import com.caltano.feature.identity.app.rx.RegisterEmail.Presenter
import io.reactivex.disposables.CompositeDisposable
import session.NamedValue as Email
import api.toApiError
import logging.log
import network.isNetworkConnectionError as isNetworkError
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.internal.operators.single.SingleJust
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.HttpException
import app.rx.toSingleErrorOrError
import app.rx.trackBy
import io.reactivex.subjects.PublishSubject
import validation.isEmail

internal class RegisterEmailPresenterImpl(
    internal val interactor: Interactor,
    internal val memberPartialFactory: MemberPartial.Factory,
) : Presenter {

    /**
     * A PublishSubject does not replay, so events sent before the view subscribes are lost.
     */
    val eventSubject = PublishSubject.create<Event>()

    private val disposables = CompositeDisposable()

    override fun eventObservable(): Observable<Event> = eventSubject

    override fun onReady(showingEmail: String) {
        // An empty prefilled email emits nothing; any other value goes through the same check as
        // typed input.
        if (showingEmail.isEmpty()) return
        userRequestedEmailCheck(showingEmail)
    }

    override fun onUnready() {
        disposables.dispose()
    }

    fun send(event: Event) {
        eventSubject.onNext(event)
    }

    override fun userRequestedContinue(email: String) {
        val trimmedEmail = email.trim()
        // zip waits for both sources, and a failed uniqueness check fails the whole Single, so no
        // partial is built. A failed rule fetch never does, because it falls back to an empty rule
        // set.
        val memberPartialObservable = Single.zip(
            interactor.checkEmailAddressUnique(Email(trimmedEmail))
                .flatMap { answer ->
                    when {
                        // A taken email becomes an EmailAlreadyUsedException so it reaches onError
                        // with its own code and storeSignUp never runs.
                        answer.isUnique -> SingleJust(answer)
                        else -> EmailAlreadyUsedException().toSingleErrorOrError()
                    }
                },
            // an empty rule set is used when the rules can't be fetched
            interactor.fetchPasswordValidationRules()
                .onErrorReturnItem(PasswordValidationRulesWrapper.create(emptyList()))
        ) { _: InUseAnswer, validationRules: PasswordValidationRulesWrapper ->
            memberPartialFactory.create(
                email = trimmedEmail,
                passwordValidationRules = validationRules.rules,
            )
        }
        // Loading is sent on subscribe, before either request starts; storeSignUp runs only after
        // the partial is built.
        memberPartialObservable
            .flatMapCompletable(interactor::storeSignUp)
            .doOnSubscribe {
                send(Event.forLoading())
            }.subscribeWith(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    send(Event.forProgressing())
                }

                override fun onError(e: Throwable) {
                    // Checks run in order, so the custom exception wins first and an HttpException
                    // is handled before the network test; only the fallback case is logged.
                    val event = when {
                        e is EmailAlreadyUsedException -> Event.forShowingError(1)
                        e is HttpException -> {
                            val errorResponse = e.toApiError().errorResponse
                            // Title and desc are null when the error carries no parsed response.
                            Event.forShowingError(2, errorResponse?.title, errorResponse?.desc)
                        }
                        e.isNetworkError() -> Event.forShowingError(3)
                        else -> {
                            Event.forShowingError(0).also { _ ->
                                e.log(mapOf("context" to "requesting continue from sign up email"))
                            }
                        }
                    }
                    send(event)
                }
            }).trackBy(disposables)
        }

    override fun userRequestedDismissEmailTakenError() {
        // The error is dismissed before the field is cleared.
        send(Event.forDismissingError())
        send(Event.forClearingEmail())
    }

    override fun userRequestedDismissError() {
        send(Event.forDismissingError())
    }

    override fun userRequestedEmailCheck(email: String) {
        val normalizedEmail = email.trim()
        val event =
            if (normalizedEmail.isEmpty()) Event.forHideEmailInvalidForEmptyInput()
            else when (Email(normalizedEmail).isEmail) {
                false -> Event.forShowEmailInvalid()
                true -> Event.forHideEmailInvalid()
            }
        send(event)
    }

    override fun userRequestedLogin(email: String) {
        // Passes the email untrimmed, unlike the other handlers.
        send(Event.forShowLogin(email))
    }

}
