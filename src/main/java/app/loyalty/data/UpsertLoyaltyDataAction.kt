/*
 * Sends one LoyaltyDataUpdate built from the constructor values to repository.updates; invoke
 * suspends until emit returns and writes nothing itself.
 */
package app.loyalty.data

import scanning.RewardProgress

class UpsertLoyaltyDataAction(
    private val repository: LoyaltyCacheImpl,
    private val userId: String,
    private val chainId: String,
    private val loyaltyId: String,
    private val data: RewardProgress,
) {
    suspend operator fun invoke() {
        repository.updates.emit(RewardRepository.LoyaltyDataUpdate(
            userId = userId,
            chainId = chainId,
            loyaltyId = loyaltyId,
            data = data,
        ))
    }
}
