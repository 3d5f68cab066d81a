package app.loyalty.data

import com.squareup.sqldelight.Transacter

/**
 * The loyalty cache database: one query group per table, all sharing its transactions.
 */
interface LoyaltyQueryProvider : Transacter {
    val issuedRewardQueries: RewardDao
    val ledgerQueries: LedgerDao
    val priceRowQueries: ProductClickListener
    val rewardImageQueries: RewardByIdDao
    val rewardQueries: RewardQueryDao
    val cardQueries: LoyaltyQueries
}
