package app.loyalty

import io.reactivex.functions.Consumer
import logging.Logger2
import session.SessionInfo
import session.SessionState

/**
 * Adds (clips) the reward once its code and current state are known: only a reward in state -1
 * (failed) or 0 (not added) is added, through a purchase for the session's user and chain with
 * the clip's analytics (attempt, failure, and the screen and reward). A missing code or state is
 * logged.
 */
class CalculatedActionConsumer(
    private val presenter: LoyaltyPresenter,
    private val screenName: String
) : Consumer<Pair<SessionInfo, Pair<String?, Int?>>> {
    override fun accept(value: Pair<SessionInfo, Pair<String?, Int?>>) {
        val (session, reward) = value
        val (rewardId, state) = reward
        if (rewardId == null) {
            Logger2.logMessage("rewardId null", mapOf("context" to "attempting to clip reward"))
            return
        }
        if (state == null) {
            Logger2.logMessage("unknown reward state", mapOf("context" to "attempting to clip reward", "reward_id" to rewardId))
        }
        if (state == -1 || state == 0) {
            val extras = SessionState.buildExtras(
                analytic = "reward_clip_attempt",
                analyticFail = "reward_clip_failure",
                analyticAttributes = mapOf("ScreenName" to screenName, "RewardId" to rewardId)
            )
            presenter.interactor.saveReward(
                session.userId, session.chainId, null, null, null, null, rewardId, presenter.isEnabled, extras
            )
        }
    }
}
