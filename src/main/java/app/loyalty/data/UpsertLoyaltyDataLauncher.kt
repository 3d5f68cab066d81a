/*
 * Wraps UpsertLoyaltyDataAction for callers that cannot suspend: invoke starts a coroutine in the
 * given scope and returns at once.
 */
package app.loyalty.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scanning.RewardProgress

/**
 * Launches [UpsertLoyaltyDataAction] in [scope] from non-suspending code.
 */
class UpsertLoyaltyDataLauncher(
    private val scope: CoroutineScope,
    private val repository: LoyaltyCacheImpl,
    private val userId: String,
    private val chainId: String,
    private val loyaltyId: String,
    private val data: RewardProgress,
) {
    operator fun invoke() {
        // The emit happens after invoke returns; if scope is already cancelled it may never run,
        // and any exception goes to the scope, not the caller.
        scope.launch {
            UpsertLoyaltyDataAction(
                repository = repository,
                userId = userId,
                chainId = chainId,
                loyaltyId = loyaltyId,
                data = data,
            )()
        }
    }
}
