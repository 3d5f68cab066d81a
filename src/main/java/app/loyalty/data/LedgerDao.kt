package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The points ledger of each user and chain (LoyaltyLedger.sq).
 */
interface LedgerDao : Transacter {
    fun insertLedger(userId: String, chainId: String, availablePoints: Int, ledgerVersion: Long, lifetimeSavingsCents: Int)

    /**
     * The SET columns come first and the user and chain keys last.
     */
    fun updateLedger(availablePoints: Int, ledgerVersion: Long, lifetimeSavingsCents: Int, userId: String, chainId: String)

    fun selectLedger(userId: String, chainId: String): Query<PointsSnapshot>
}
