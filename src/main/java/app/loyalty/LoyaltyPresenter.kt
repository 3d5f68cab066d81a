/*
 * Drives the loyalty screen by loading reward data through LoyaltyApi and listening for the active
 * session's sync events and reward state changes. Results are pushed into consumer objects that
 * are given this instance. Every subscription goes into one CompositeDisposable, so onUnready
 * cancels all of them. onReady should not run twice without onUnready in between, or each stream
 * is subscribed twice.
 */
package app.loyalty

import app.callbacks.CallbackCombiners
import app.callbacks.CallbackFilters
import app.callbacks.SelectedFieldFilters
import app.events.extractViewEvents
import app.events.fieldsOnly
import app.events.fieldsOrEmpty
import app.events.filterViewEvents
import app.events.ofEventTypes
import app.loyalty.LoyaltyContract.Event
import app.loyalty.LoyaltyContract.LoyaltyApi
import app.loyalty.LoyaltyContract.LoyaltyView
import app.loyalty.LoyaltyContract.NoExternalData
import app.rx.asObservable
import app.scope.withSession
import app.session.trackForActiveSession
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

class LoyaltyPresenter(
    val interactor: LoyaltyApi,
    val isEnabled: Boolean
) : LoyaltyView {
    /**
     * A PublishSubject replays nothing, so an observer sees only Events emitted after it
     * subscribes.
     */
    val eventSubject = PublishSubject.create<Event>()
    val disposables = CompositeDisposable()

    override fun eventObservable(): Observable<Event> = eventSubject

    override fun onReady() {
        // The three fetches run as one zip and fail together if any one fails. The error handler
        // sits before map and doOnSuccess, so it sees fetch failures but not errors thrown by
        // RewardDetailsConsumer.
        val rewardCall = interactor.withSession { session ->
            Single.zip(
                interactor.fetchReward(session.userId, session.chainId),
                interactor.fetchRewardList(session.userId, session.chainId),
                interactor.fetchRewardHistory(session.userId, session.chainId),
                CallbackCombiners.REWARD_TRIO
            )
        }.doOnError(MerchandisingErrorHandler.REWARD_DETAILS)
            .map { it.second }
            .doOnSuccess(RewardDetailsConsumer(this))
        // onErrorComplete turns any error into completion, so the bare subscribe() never receives
        // an error it has no handler for.
        CompletableFromSingle(rewardCall).onErrorComplete().subscribe().addTo(disposables)

        // Sync events of the given type for the active session
        interactor.syncEventObservable()
            .ofEventTypes(439048)
            .trackForActiveSession(sessionObservable = interactor.sessionInfo())
            .filterViewEvents()
            .extractViewEvents()
            .map { it.second }
            .doOnNext(SyncStartConsumer(this))
            .fieldsOnly()
            .doOnNext(
                SyncErrorConsumer(
                    this
                )
            )
            .fieldsOrEmpty()
            .doOnNext(SyncFinishConsumer(this))
            .subscribe()
            .addTo(disposables)

        // Reward state updates for the active session
        interactor.rewardStateObservable()
            .trackForActiveSession(sessionObservable = interactor.sessionInfo())
            .filter(CallbackFilters.isReady)
            .filter(SelectedFieldFilters.hasSelection)
            .flatMapSingle(SelectedRewardUpdateMapper(this))
            .doOnNext(
                RewardStateUpdateConsumer(
                    this
                )
            )
            .subscribe()
            .addTo(disposables)
    }

    override fun observeSession() {
        // RewardSyncRequester runs once, when sessionInfo succeeds.
        interactor.sessionInfo()
            .doOnSuccess(
                RewardSyncRequester(
                    this
                )
            )
            .subscribe()
            .addTo(disposables)
    }

    override fun updateLoadingState(rewardId: String, loadingState: Int) {
        // Only loading states other than 1 and 2 emit. For example, 0 or 3 sends an Event with
        // NoExternalData, while 1 or 2 sends nothing.
        if (loadingState != 1 && loadingState != 2) {
            eventSubject.onNext(Event(showExternalData = NoExternalData))
        }
    }

    override fun redeemReward(rewardId: String) {
        val rewardCall = interactor.withSession { session ->
            Single.zip(
                interactor.fetchReward(session.userId, session.chainId),
                interactor.fetchRewardHistory(session.userId, session.chainId),
                CallbackCombiners.REWARD_PAIR
            )
        }
        // The error handler wraps the success step, so CLIP_REWARD sees both fetch failures and
        // any exception thrown by CalculatedActionConsumer.
        val redeemCall = SingleDoOnError(
            SingleDoOnSuccess(rewardCall, CalculatedActionConsumer(this, rewardId)),
            RewardErrorHandler.CLIP_REWARD
        )
        CompletableFromSingle(redeemCall).onErrorComplete().subscribe()
            .addTo(disposables)
    }

    override fun onUnready() {
        // Unlike dispose, clear leaves the container usable, so a later onReady can add new
        // subscriptions.
        disposables.clear()
    }
}
