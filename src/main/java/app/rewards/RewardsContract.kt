/*
 * Defines the rewards screen contract. The view receives Event values and reports user actions
 * through callbacks. The presenter offers reward history, sync and reward-state streams, plus
 * operations to save a reward. Events implement LoadingState, so loading status travels with every
 * update. Event fields default to null, or to DEFAULT_STATE for loadingState, so an Event built
 * with named arguments carries just the values that were set.
 */
package app.rewards

import app.session3.EventSource
import app.session3.SessionManager
import swiftly.data.LoadingState
import nativead.NativeAdSourceHeaderFooter
import io.reactivex.Observable
import io.reactivex.Single
import scanning.RewardProgress
import session.SessionState
import app.loyalty.data.RewardRepository.StateUpdate

interface RewardsContract {

    data class LoyaltyUpdate(val loyaltyData: RewardProgress?)
    /**
     * Every field is optional; for example, Event(errorUpdate = 3) has loadingState 0 and all
     * other fields null.
     */
    data class Event(
            override val loadingState: Int = DEFAULT_STATE,
            val rewardToUpdate: RewardProgress.StatefulReward? = null,
            val errorUpdate: Int? = null,
            val isAnonymous: Boolean? = null,
            val isRewardsPresent: Boolean? = null,
            val showExternalData: ViewAction? = null,
            val showAdData: ViewAction? = null,
            val loyaltyUpdate: LoyaltyUpdate? = null,
            val rewardToConfirmToAdd: RewardProgress.StatefulReward? = null,
            val heroBookendedAdAggregateUpdate: NativeAdSourceHeaderFooter? = null
    ) : LoadingState

    /**
     * Sealed, so a when over showExternalData or showAdData can be exhaustive; ShowReward wraps
     * the reward to display.
     */
    sealed class ViewAction
    data class ShowReward(val reward: RewardProgress.StatefulReward) : ViewAction()

    interface RewardsView: EventSource<Event> {
        fun onRewardSelected(reward: RewardProgress.StatefulReward, categoryId: String,
                             categoryName: String, url: String, vendor: String)
        fun userRequestedDismissError()
        fun onRefresh()
        fun onRewardConfirmed(reward: RewardProgress.StatefulReward, vendor: String)
        fun userRequestedSignUp()

        fun onLoaded()
        fun onSignInResult(vendor: String, logonURL: String, url: String)
        fun onLinkClicked(vendor: String, url: String, newUserURL: String)
        fun onRewardClaimed(reward: RewardProgress.StatefulReward)
    }

    /**
     * Also a SessionManager; exposes Observables for sync events and reward-state changes
     * alongside its commands.
     */
    interface RewardsPresenter: SessionManager {
        fun onRewardUpdated(vendor: String, reward: RewardProgress.StatefulReward)
        fun fetchRewardHistory(vendor: String, log: String): Single<List<RewardProgress.StatefulReward>>
        fun syncEventObservable(): Observable<SessionState>
        fun rewardStateObservable(): Observable<StateUpdate>
        fun onLoadingStateChanged(loadingState: Int)

        /**
         * Unlike saveRewardState, this also takes activityName and canPlayFullscreenAd; both
         * accept null newUserURL, session, sub and campaignName.
         */
        fun saveReward(vendor: String, logonURL: String, newUserURL: String?, session: String?, sub: String?,
                       campaignName: String?, activityName: String, canPlayFullscreenAd: Boolean,
                       historyLog: Map<String, Any>)

        fun saveRewardState(vendor: String, logonURL: String, newUserURL: String?, session: String?, sub: String?,
                            campaignName: String?, historyLog: Map<String, Any>)
    }

    /**
     * Zero loading state, used as the default loadingState of Event.
     */
    companion object {
        const val DEFAULT_STATE = 0
    }

}
