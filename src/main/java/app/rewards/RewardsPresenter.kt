package app.rewards

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import com.caltano.feature.identity.data.rx.android.IdentityRxConverter
import com.caltano.feature.identity.data.rx.android.IdentityRxMapper
import com.caltano.feature.identity.data.rx.android.MappingFunction
import com.caltano.feature.identity.data.rx.ResponseMapper
import com.caltano.feature.identity.ui.android.rx.EventConsumer
import com.caltano.feature.identity.azureb2c.app.android.rx.AuthFlowMapper
import app.product2.ScreenEventConsumer
import app.product2.AdEventConsumer
import sessionflow.LoyaltyForwarder
import fields.FieldFactory
import scanning.RewardProgress.StatefulReward
import session.SessionInfo
import app.callbacks.CaseFunction
import app.callbacks.SelectedFieldFilters
import app.callbacks.RequestFilter
import filters.CaseFunctionAlt
import app.rx.combineWithSingle

/**
 * Turns view callbacks into interactor calls and view states. Every subscription goes into
 * disposables, which are released in onUnready.
 */
class RewardsPresenter(
    val interactor: RewardsContract.RewardsPresenter,
    val errorFilter: (Throwable) -> Boolean
): RewardsContract.RewardsView {
    val disposables = CompositeDisposable()
    /**
     * PublishSubject does not replay, so a subscriber attached after an emission misses earlier
     * states.
     */
    val eventSubject: PublishSubject<RewardsContract.RewardsViewState> = PublishSubject.create()


    override fun eventObservable(): Observable<RewardsContract.RewardsViewState> {
        return eventSubject
    }

    /**
     * A state with a null reward clears any reward currently shown.
     */
    override fun onRefresh() {
        emitEvent(RewardsContract.RewardsViewState(statefulReward = null))
    }

    fun emitEvent(event: RewardsContract.RewardsViewState) {
        eventSubject.onNext(event)
    }

    override fun userRequestedSignUp() {
        interactor.navigateTo(1)
    }

    /**
     * Each call adds four new subscriptions without clearing earlier ones, so repeated clicks
     * stack duplicate listeners until onUnready.
     */
    override fun onLinkClicked(title: String, url: String, mimeType: String) {

        interactor.userSessionContextUpdateObservable()
            .filter(RequestFilter.INSTANCE)
            .combineWithSingle(interactor.sessionInfo())
            .filter(CaseFunctionAlt.INSTANCE)
            .map(IdentityRxConverter.INSTANCE)
            .subscribe(PresenterEventConsumer(this, 0))
            .addTo(disposables)

        interactor.loyaltyDataUpdateObservable()
            .filter(CaseFunction.INSTANCE)
            .map(IdentityRxMapper.INSTANCE)
            .combineWithSingle(interactor.sessionInfo())
            .filter(SelectedFieldFilters.INSTANCE)
            .map(MappingFunction.INSTANCE)
            .flatMapCompletable(AuthFlowMapper(this))
            .subscribe()
            .addTo(disposables)

        // Chains the loyalty sync events through filter, presence check and mapping into view
        // events; each stage runs only once the final chain is subscribed.
        val loyaltySyncEvents = FieldFactory.mapFields(
            FieldFactory.filterPresent(
                FieldFactory.filterFields(interactor.loyaltySyncEventObservable(), 439048)
                    .combineWithSingle(interactor.sessionInfo())
            )
        )
            .map(ResponseMapper.INSTANCE)
            .doOnNext(PresenterEventConsumer(this, 1))
        val sessionStates = FieldFactory.mapSessionState(loyaltySyncEvents)
            .doOnNext(EventConsumer(this))
        FieldFactory.observeResult(sessionStates)
            .doOnNext(PresenterEventConsumer(this, 2))
            .subscribe()
            .addTo(disposables)

        // startWith sends the current session first, so the forwarder runs right away and again on
        // every later session change.
        interactor.sessionChangedObservable()
            .startWith(interactor.sessionInfo().toObservable())
            .flatMapCompletable(LoyaltyForwarder(this, title, url, mimeType))
            .subscribe()
            .addTo(disposables)

    }

    override fun onRewardSelected(
        reward: StatefulReward,
        screenTitle: String,
        sourceZone: String,
        category: String,
        label: String
    ) {
        // Only rewards in state -1 or 0 can be requested
        when (reward.state) {
            -1, 0 -> {
                val productId = reward.reward.productId()
                interactor.sessionInfo()
                    .flatMap(AdEventConsumer(this, sourceZone, category, label, productId, screenTitle))
                    .subscribe()
                    .addTo(disposables)

            }
        }
    }

    override fun onRewardConfirmed(reward: StatefulReward, label: String) {
        emitEvent(RewardsContract.RewardsViewState(
            statefulReward = reward
        ))
    }

    override fun onRewardClaimed(selectedReward: StatefulReward) {
        interactor.sessionInfo()
            .flatMap(ScreenEventConsumer(this, selectedReward))
            .subscribe()
            .addTo(disposables)

    }

    /**
     * Error 0 is the state emitted when the user dismisses an error.
     */
    override fun userRequestedDismissError() {
        emitEvent(RewardsContract.RewardsViewState(
            error = 0
        ))
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so calls made after this do
     * nothing.
     */
    override fun onUnready() {
        disposables.dispose()
    }

    override fun onSignInResult(
        rewardTitle: String,
        sourceZone: String,
        category: String
    ) {
        // Passing null makes createSessionCompletable fetch the session from the interactor
        // instead of reusing one.
        createSessionCompletable(
            sessionInfo = null,
            needsReloadSession = true,
            rewardTitle = rewardTitle,
            sourceZone = sourceZone,
            category = category
        )
            .subscribe()
            .addTo(disposables)

    }

    override fun onLoaded() {
        interactor.navigateTo(2)
    }

    fun createSessionCompletable(
        sessionInfo: SessionInfo?,
        needsReloadSession: Boolean,
        rewardTitle: String,
        sourceZone: String,
        category: String
    ): Completable {
        // A supplied session is used as is; null falls back to the interactor's session. Only
        // completion or error is kept from the mapped result.
        return (if (sessionInfo == null) interactor.sessionInfo() else Single.just(sessionInfo))
            .flatMap(LoadSessionMapper(this, rewardTitle, sourceZone, category, needsReloadSession))
            .ignoreElement()

    }
}
