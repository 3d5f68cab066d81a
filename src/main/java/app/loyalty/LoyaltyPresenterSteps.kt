package app.loyalty

import app.loyalty.LoyaltyContract.Event
import app.loyalty.LoyaltyContract.RewardStateUpdateFromPurchaseState
import app.loyalty.LoyaltyContract.RewardStateUpdateWithPayload
import app.loyalty.data.RewardRepository.LoyaltyDataUpdate
import app.loyalty.data.RewardRepository.RewardStateUpdate
import app.loyalty.data.RewardRepository.StateUpdate
import app.model.createScannable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import scanning.RewardProgress.StatefulReward
import scanning.ScanResultSource
import session.ContextException
import session.RemoteDataException
import session.SessionInfo
import session.SessionState

/*
 * The steps of LoyaltyPresenter's streams, each telling the reward details view what changed.
 */

/**
 * Asks for the session's loyalty data again (a redeem sync with no reward), which refreshes the
 * cache and so the reward's state and code.
 */
class RewardSyncRequester(private val presenter: LoyaltyPresenter) : Consumer<SessionInfo> {
    override fun accept(session: SessionInfo) {
        presenter.interactor.saveRewardState(session.userId, session.chainId, null, null, null, null, emptyMap())
    }
}

/**
 * A started sync shows the loader.
 */
class SyncStartConsumer(private val presenter: LoyaltyPresenter) : Consumer<SessionState> {
    override fun accept(state: SessionState) {
        if (!state.finished) {
            presenter.eventSubject.onNext(Event(loadingState = 1))
        }
    }
}

/**
 * A failed sync hides the loader and shows an error: 1 for a context or remote data error (the
 * network), 3 for any other.
 */
class SyncErrorConsumer(private val presenter: LoyaltyPresenter) : Consumer<SessionState> {
    override fun accept(state: SessionState) {
        val error = state.error ?: return
        val code = if (error is ContextException || error is RemoteDataException) 1 else 3
        presenter.eventSubject.onNext(Event(loadingState = -1, errorUpdate = code))
    }
}

/**
 * A sync that succeeded hides the loader.
 */
class SyncFinishConsumer(private val presenter: LoyaltyPresenter) : Consumer<SessionState> {
    override fun accept(state: SessionState) {
        presenter.eventSubject.onNext(Event(loadingState = -1))
    }
}

/**
 * Shows the reward, the scannable of its code (none when it has no code) and the code's expiry.
 */
class RewardDetailsConsumer(private val presenter: LoyaltyPresenter) :
    Consumer<Triple<StatefulReward, ScanResultSource?, String?>> {
    override fun accept(details: Triple<StatefulReward, ScanResultSource?, String?>) {
        val (reward, scannable, expiry) = details
        presenter.eventSubject.onNext(
            Event(
                rewardToUpdate = reward,
                rewardStateUpdate = scannable?.let { RewardStateUpdateWithPayload(it) },
                expirationUpdate = expiry
            )
        )
    }
}

/**
 * Pairs a loyalty update of the session's shopper with the reward the screen shows.
 */
class SelectedRewardUpdateMapper(private val presenter: LoyaltyPresenter) :
    Function<Pair<SessionInfo, StateUpdate>, SingleSource<Pair<StatefulReward, StateUpdate>>> {
    override fun apply(value: Pair<SessionInfo, StateUpdate>): SingleSource<Pair<StatefulReward, StateUpdate>> {
        val (session, update) = value
        return presenter.interactor.fetchReward(session.userId, session.chainId).map { it to update }
    }
}

/**
 * Applies a loyalty update to the shown reward: a purchase state change of this reward updates
 * its state; new loyalty data gives the scannable and expiry of this reward's code. Updates for
 * other rewards, and data without a code for this one, show nothing.
 */
class RewardStateUpdateConsumer(private val presenter: LoyaltyPresenter) :
    Consumer<Pair<StatefulReward, StateUpdate>> {
    override fun accept(value: Pair<StatefulReward, StateUpdate>) {
        val (reward, update) = value
        val code = reward.reward.code
        val event = when (update) {
            is RewardStateUpdate ->
                if (update.remoteRewardId == code) {
                    Event(rewardStateUpdate = RewardStateUpdateFromPurchaseState(update.purchaseState))
                } else null
            is LoyaltyDataUpdate ->
                update.loyaltyData.codes.firstOrNull { it.reward.code == code }?.let { scanned ->
                    Event(
                        rewardStateUpdate = RewardStateUpdateWithPayload(
                            ScanResultSource.createScannable(scanned.payload, scanned.symbology)
                        ),
                        expirationUpdate = scanned.formattedValue
                    )
                }
        }
        event?.let { presenter.eventSubject.onNext(it) }
    }
}
