/*
 * Turns user actions and interactor streams into RewardsContract.Event values, which are pushed
 * through one PublishSubject that the view reads through eventObservable. onLinkClicked starts the
 * long-lived streams: live loyalty data for the session's user, purchase state changes, loyalty
 * sync progress and errors, and a session load at start and on every session change. Most other
 * handlers fetch the current session once, then call the interactor or emit an event. Every
 * subscription goes into one CompositeDisposable, which onUnready disposes.
 */
package app.rewards

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import io.reactivex.Maybe
import java.util.Optional
import analytics.AnalyticsEvent
import app.callbacks.SelectedFieldFilters
import app.events.extractViewEvents
import app.events.fieldsOnly
import app.events.fieldsOrEmpty
import app.events.filterViewEvents
import app.events.ofEventTypes
import app.loyalty.data.RewardRepository
import app.session.trackForActiveSession
import scanning.RewardProgress
import scanning.RewardProgress.StatefulReward
import scanning.withState
import session.SessionInfo
import session.SessionState
import app.rx.combineWithSingle

/**
 * errorFilter picks the error code in both emitSyncError and onSignInResult: true gives 1 and
 * false gives 3.
 */
class RewardsPresenter(
    val interactor: RewardsContract.RewardsPresenter,
    val errorFilter: (Throwable) -> Boolean
): RewardsContract.RewardsView {
    /**
     * Once onUnready disposes this, any subscription added later is disposed at once, so handlers
     * that subscribe stop working.
     */
    val disposables = CompositeDisposable()
    /**
     * A PublishSubject keeps no history, so events emitted before the view subscribes are lost,
     * including the isAnonymous event that loadSession sends.
     */
    val eventSubject: PublishSubject<RewardsContract.Event> = PublishSubject.create()


    override fun eventObservable(): Observable<RewardsContract.Event> {
        return eventSubject
    }

    override fun onRefresh() {
        emitEvent(RewardsContract.Event(rewardToConfirmToAdd = null))
    }

    fun emitEvent(event: RewardsContract.Event) {
        eventSubject.onNext(event)
    }

    override fun userRequestedSignUp() {
        interactor.onLoadingStateChanged(1)
    }

    /**
     * Each call starts a new set of subscriptions on top of earlier ones. title, url and mimeType
     * pass by position through createSessionCompletable into loadSession's adsSiteId, adsNetworkId
     * and adsScreenName.
     */
    override fun onLinkClicked(title: String, url: String, mimeType: String) {

        // Keeps only changes for the user of the session that sessionInfo() returns, then emits
        // the same RewardProgress as both loyaltyUpdate and heroBookendedAdAggregateUpdate, as
        // loadSession does for stored data.
        interactor.userSessionContextUpdateObservable()
            .filter { it.hasChanged(KEY_LOYALTY_DATA) && !it.wasRemoved(KEY_LOYALTY_DATA) }
            .combineWithSingle(interactor.sessionInfo())
            .filter { (update, session) -> update.userId == session.userId }
            .map { (update, _) -> checkNotNull(update.current.getValue(KEY_LOYALTY_DATA) as RewardProgress?) }
            .subscribe { emitEvent(RewardsContract.Event(loyaltyUpdate = RewardsContract.LoyaltyUpdate(it), heroBookendedAdAggregateUpdate = it)) }
            .addTo(disposables)

        // onErrorComplete sits on each inner lookup, so one failed lookup is dropped and later
        // updates still get through; flatMapCompletable runs the lookups concurrently, so their
        // events may arrive out of order.
        interactor.rewardStateObservable()
            .filter { it is RewardRepository.RewardStateUpdate }
            .trackForActiveSession(sessionObservable = interactor.sessionInfo())
            .filter(SelectedFieldFilters.hasSelection)
            .map { (_, update) -> update as RewardRepository.RewardStateUpdate }
            .flatMapCompletable { update -> rewardStateCompletable(update).onErrorComplete() }
            .subscribe()
            .addTo(disposables)

        // Only the subscription on sessionStates.fieldsOrEmpty below drives this chain, so the
        // doOnNext steps here and in sessionStates run only for the items it pulls.
        val loyaltySyncEvents = interactor.syncEventObservable().ofEventTypes(439048)
            .trackForActiveSession(sessionObservable = interactor.sessionInfo())
            .filterViewEvents()
            .extractViewEvents()
            .map { it.second }
            .doOnNext { if (!it.finished) emitEvent(RewardsContract.Event(loadingState = 1)) }
        // For one item, side effects run in chain order: the loader event above, then any sync
        // error here, then the -1 loading state below.
        val sessionStates = loyaltySyncEvents.fieldsOnly()
            .doOnNext(::emitSyncError)
        sessionStates.fieldsOrEmpty()
            .doOnNext { emitEvent(RewardsContract.Event(loadingState = -1)) }
            .subscribe()
            .addTo(disposables)

        // startWith loads the current session immediately and again on each change, with
        // needsReloadSession false, so the sync is requested only when no loyalty data is stored.
        interactor.sessionChangedObservable()
            .startWith(interactor.sessionInfo().toObservable())
            .flatMapCompletable { createSessionCompletable(it, false, title, url, mimeType) }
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
                // The reward's code becomes rewardId, and sourceZone, category and label fill
                // saveRewardClip's ads id parameters in that order.
                val productId = reward.reward.code
                interactor.sessionInfo()
                    .doOnSuccess { saveRewardClip(it, sourceZone, category, label, productId, screenTitle) }
                    .subscribe()
                    .addTo(disposables)

            }
        }
    }

    override fun onRewardConfirmed(reward: StatefulReward, label: String) {
        emitEvent(RewardsContract.Event(
            rewardToConfirmToAdd = reward
        ))
    }

    override fun onRewardClaimed(selectedReward: StatefulReward) {
        interactor.sessionInfo()
            .doOnSuccess { showClippedReward(it, selectedReward) }
            .subscribe()
            .addTo(disposables)

    }

    override fun userRequestedDismissError() {
        emitEvent(RewardsContract.Event(
            errorUpdate = 0
        ))
    }

    override fun onUnready() {
        disposables.dispose()
    }

    override fun onSignInResult(
        rewardTitle: String,
        sourceZone: String,
        category: String
    ) {
        // Always reloads the current session; a failure hides the loader and shows error 1 or 3,
        // as chosen by errorFilter.
        createSessionCompletable(
            sessionInfo = null,
            needsReloadSession = true,
            rewardTitle = rewardTitle,
            sourceZone = sourceZone,
            category = category
        )
            .subscribe({}, { emitEvent(RewardsContract.Event(loadingState = -1, errorUpdate = if (errorFilter(it)) 1 else 3)) })
            .addTo(disposables)

    }

    override fun onLoaded() {
        interactor.onLoadingStateChanged(2)
    }

    fun createSessionCompletable(
        sessionInfo: SessionInfo?,
        needsReloadSession: Boolean,
        rewardTitle: String,
        sourceZone: String,
        category: String
    ): Completable {
        // onLinkClicked passes a session, which is used as is; onSignInResult passes null, which
        // falls back to interactor.sessionInfo().
        return (if (sessionInfo == null) interactor.sessionInfo() else Single.just(sessionInfo))
            .flatMapCompletable { loadSession(it, rewardTitle, sourceZone, category, needsReloadSession) }

    }

    /**
     * Tells the view whether the session has no user (skipped, "anonymous", or signed out,
     * "unknown"), which gets the sign-in prompt and no sync; a shopper's loyalty data already
     * stored shows at once, and is asked for again with the ads ids (a sync of type 439048) when
     * [needsReloadSession] says so or none is stored.
     */
    fun loadSession(session: SessionInfo, adsSiteId: String, adsNetworkId: String, adsScreenName: String, needsReloadSession: Boolean): Completable {
        val isAnonymous = session.userId == "anonymous" || session.userId == "unknown"
        // This is emitted before the early return, so the view gets isAnonymous for every session,
        // whether it has a user or not.
        emitEvent(RewardsContract.Event(isAnonymous = isAnonymous))
        if (isAnonymous) return Completable.complete()
        return interactor.userSessionContext(session.userId)
            .map { Optional.ofNullable(it.getValue(KEY_LOYALTY_DATA) as RewardProgress?) }
            .doOnSuccess { stored ->
                stored.ifPresent { emitEvent(RewardsContract.Event(loyaltyUpdate = RewardsContract.LoyaltyUpdate(it), heroBookendedAdAggregateUpdate = it)) }
                // Example: after sign-in, needsReloadSession is true and the sync is always
                // requested; at start-up with data already stored, it is skipped and only the
                // stored data is shown.
                if (needsReloadSession || !stored.isPresent) {
                    interactor.saveRewardState(session.userId, session.chainId, null, adsSiteId, adsNetworkId, adsScreenName, emptyMap())
                }
            }
            .ignoreElement()
    }

    /**
     * Requests the reward (its code) for the session's shopper; the sync reports the attempt and
     * failure as reward_clip analytics with the screen name and reward id.
     */
    fun saveRewardClip(
        session: SessionInfo,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String,
        rewardId: String,
        screenName: String
    ) {
        val extras = SessionState.buildExtras(
            analytic = "reward_clip_attempt",
            analyticFail = "reward_clip_failure",
            analyticAttributes = mapOf("ScreenName" to screenName, "RewardId" to rewardId)
        )
        interactor.saveReward(session.userId, session.chainId, null, adsSiteId, adsNetworkId, adsScreenName, rewardId, true, extras)
    }

    /**
     * Records the reward as the shopper's selected one, logs the view and asks the view to show it.
     */
    fun showClippedReward(session: SessionInfo, reward: StatefulReward) {
        // The interactor is told about the reward before the view event is emitted.
        interactor.onRewardUpdated(session.userId, reward)
        AnalyticsEvent.logEvent("reward_clip_view", emptyMap())
        emitEvent(RewardsContract.Event(showExternalData = RewardsContract.ShowReward(reward)))
    }

    /**
     * A failed sync hides the loader and shows an error: 1 (no internet) for a network error, 3
     * for any other.
     */
    fun emitSyncError(state: SessionState) {
        // A state without an error emits nothing here; the -1 step in onLinkClicked hides the
        // loader.
        val error = state.error ?: return
        val code = if (errorFilter(error)) 1 else 3
        emitEvent(RewardsContract.Event(loadingState = -1, errorUpdate = code))
    }

    /**
     * Applies a purchase state change to the shopper's reward of that code: restored shows it in
     * state 1 with loading state 2, removed in state -1, added in state 2; the others keep the
     * reward's state. Loading state is -1 except for a restore.
     */
    fun rewardStateCompletable(update: RewardRepository.RewardStateUpdate): Completable {
        // If no reward in the history has the update's code, the Maybe is empty, so no event is
        // emitted and the Completable just completes.
        return interactor.fetchRewardHistory(update.userId, update.chainId)
            .flatMapMaybe { rewards ->
                rewards.firstOrNull { it.reward.code == update.remoteRewardId }
                    ?.let { Maybe.just(it) } ?: Maybe.empty()
            }
            .doOnSuccess { found ->
                var loadingState = -1
                // This when has no else, so it compiles only while these branches cover every
                // purchase state subtype; a new subtype needs its own branch here.
                val reward = when (update.purchaseState) {
                    is RewardRepository.PurchaseStateRestored -> { loadingState = 2; found.withState(1) }
                    is RewardRepository.PurchaseStateRemoved -> found.withState(-1)
                    is RewardRepository.PurchaseStateAdded -> found.withState(2)
                }
                emitEvent(RewardsContract.Event(loadingState = loadingState, rewardToUpdate = reward))
            }
            .ignoreElement()
    }

    /**
     * onLinkClicked's live stream and loadSession both read loyalty data under this key.
     */
    companion object {
        /** The session context key the shopper's loyalty data is stored under. */
        const val KEY_LOYALTY_DATA = "com.caltano.feature.loyalty.data.KEY_LOYALTY_DATA"
    }
}
