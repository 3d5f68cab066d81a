/*
 * Invoking it asks the view model to request this reward, passing the fixed "Rewards" before the
 * source, category and label.
 */
package app.rewards

import scanning.RewardProgress.StatefulReward

class SendRewardsEvent(
    val presenter: SignInViewModel,
    val event: StatefulReward,
    val source: String,
    val category: String,
    val label: String
) : () -> Unit {

    override fun invoke() {
        presenter.requestReward(event, "Rewards", source, category, label)
    }
}
