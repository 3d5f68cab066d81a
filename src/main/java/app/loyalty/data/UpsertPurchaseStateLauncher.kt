/*
 * When invoked, launches a coroutine in the given scope that emits one reward state update, built
 * from the captured account, reward code, purchase, program and state values, to the repository's
 * updates; invoke returns without waiting for that emission.
 */
package app.loyalty.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UpsertPurchaseStateLauncher(
    private val scope: CoroutineScope,
    private val repository: LoyaltyCacheImpl,
    private val accountId: String,
    private val rewardCode: String,
    private val purchaseId: String,
    private val programId: String,
    private val reward: RewardRepository.PurchaseState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { repository.updates.emit(RewardRepository.RewardStateUpdate(accountId, rewardCode, purchaseId, programId, reward)) }
    }
}
