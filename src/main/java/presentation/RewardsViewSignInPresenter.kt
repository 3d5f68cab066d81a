package presentation

import app.rewards.RewardsContract
import io.reactivex.Observable
import scanning.RewardProgress.StatefulReward

/**
 * The rewards presenter (bound as RewardsContract.RewardsView) as the sign-in view model's
 * SignInPresenter: each call goes to the view callback of the same role. Starting to observe is
 * onLinkClicked (it subscribes to the session, loyalty data and sync events with the ads ids),
 * sign-in is onLoaded and sign-up userRequestedSignUp (navigation 2 and 1), logging the ads event
 * reloads the session (onSignInResult), requesting a reward is onRewardSelected, confirming it
 * onRewardConfirmed, showing it onRewardClaimed and refreshing onRefresh. A missing reward code
 * is passed on as "".
 */
class RewardsViewSignInPresenter(private val view: RewardsContract.RewardsView) : SignInPresenter {
    override fun eventObservable(): Observable<SignInEvent> = view.eventObservable()

    override fun onUnready() = view.onUnready()

    override fun startObserving(adsSiteId: String, adsNetworkId: String, adsScreenName: String) =
        view.onLinkClicked(adsSiteId, adsNetworkId, adsScreenName)

    override fun userRequestedSignIn() = view.onLoaded()

    override fun userRequestedSignUp() = view.userRequestedSignUp()

    override fun userRequestedDismissError() = view.userRequestedDismissError()

    override fun logAdsEvent(adsSiteId: String, adsNetworkId: String, adsScreenName: String) =
        view.onSignInResult(adsSiteId, adsNetworkId, adsScreenName)

    override fun requestReward(
        reward: StatefulReward,
        rewardCode: String?,
        adsSiteId: String,
        adsNetworkId: String,
        adsScreenName: String
    ) = view.onRewardSelected(reward, rewardCode ?: "", adsSiteId, adsNetworkId, adsScreenName)

    override fun confirmReward(event: StatefulReward, rewardCode: String?) =
        view.onRewardConfirmed(event, rewardCode ?: "")

    override fun showReward(reward: StatefulReward) = view.onRewardClaimed(reward)

    override fun refresh() = view.onRefresh()
}
