package presentation

import app.session3.EventSource
import scanning.RewardProgress.StatefulReward

/**
 * What the rewards screen's view model asks of its presenter (the RewardsContract.RewardsView role
 * under the names the view model uses): start observing the shopper's session and loyalty data,
 * sign in or up, dismiss an error, log the ads event, request, confirm and show a reward, and
 * refresh. Events are RewardsContract events.
 */
interface SignInPresenter : EventSource<SignInEvent> {
    fun startObserving(adsSiteId: String, adsNetworkId: String, adsScreenName: String)

    fun userRequestedSignIn()

    fun userRequestedSignUp()

    fun userRequestedDismissError()

    fun logAdsEvent(adsSiteId: String, adsNetworkId: String, adsScreenName: String)

    fun requestReward(reward: StatefulReward, rewardCode: String?, adsSiteId: String, adsNetworkId: String, adsScreenName: String)

    fun confirmReward(event: StatefulReward, rewardCode: String?)

    fun showReward(reward: StatefulReward)

    fun refresh()
}
