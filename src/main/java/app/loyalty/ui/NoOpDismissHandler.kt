/*
 * Stateless function object that does nothing; RewardStatusCard's default onAddReward.
 */
package app.loyalty.ui

public object NoOpDismissHandler : () -> Unit {
    override fun invoke() {}
}
