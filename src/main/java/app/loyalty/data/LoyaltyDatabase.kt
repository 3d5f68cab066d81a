/*
 * Declares the database entry point as a Transacter that hands out six query groups, with a
 * companion that builds the schema and new instances through the schema and newInstance extensions
 * on the class.
 */
package app.loyalty.data

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface LoyaltyDatabase: Transacter {
    fun cardQueries(): ProductClickListener

    fun priceRowQueries(): RewardQueryDao

    fun rewardImageQueries(): RewardByIdDao

    fun rewardQueries(): RewardQueries

    fun ledgerQueries(): RewardDao

    fun issuedRewardQueries(): LoyaltyQueries

    companion object {
        /**
         * Has a custom getter, so the schema is fetched again on each access rather than stored.
         */
        val Schema: SqlDriver.Schema
            get() = LoyaltyDatabase::class.schema

        /**
         * Takes one adapter per table that has custom column types; every adapter is required,
         * with no defaults.
         */
        operator fun invoke(
            driver: SqlDriver,
            issuedRewardsAdapter: IssuedRewards.Adapter,
            priceRowsAdapter: PriceRows.Adapter,
            rewardsAdapter: Rewards.Adapter,
            shopperLoyaltyCardsAdapter: ShopperLoyaltyCards.Adapter,
        ): LoyaltyDatabase = LoyaltyDatabase::class.newInstance(
            driver,
            issuedRewardsAdapter,
            priceRowsAdapter,
            rewardsAdapter,
            shopperLoyaltyCardsAdapter,
        )
    }
}
