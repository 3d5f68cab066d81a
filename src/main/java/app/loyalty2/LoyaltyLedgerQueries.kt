/*
 * Stores one points ledger row per userId and chainId pair in the loyaltyLedger table, and exposes
 * it as an observable Query. The insert and update methods each notify ledgerListeners through
 * database.ledgerQueries. As a result, a RetrieveLedgerQuery created by selectLedger re-runs
 * whenever the stored points change. Int fields are stored as SQL integers and converted back to
 * Int when read.
 */
package app.loyalty2

import app.loyalty.data.LedgerDao
import app.loyalty.data.PointsSnapshot
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class LoyaltyLedgerQueries(
    private val database: LoyaltyDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), LedgerDao {

    /**
     * Holds the RetrieveLedgerQuery instances that are waiting to be refreshed; a
     * CopyOnWriteArrayList allows changes to the list during notification.
     */
    private val ledgerListeners: MutableList<Query<*>> = CopyOnWriteArrayList()

    override fun insertLedger(
        userId: String,
        chainId: String,
        availablePoints: Int,
        ledgerVersion: Long,
        lifetimeSavingsCents: Int,
    ) {
        driver.execute(-1591422783, """
        |INSERT INTO loyaltyLedger(
        |  userId,
        |  chainId,
        |  availablePoints,
        |  ledgerVersion,
        |  lifetimeSavingsCents
        |)
        |VALUES(?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
            bindString(1, userId)
            bindString(2, chainId)
            // Int values widen to Long with no loss before binding.
            bindLong(3, availablePoints.toLong())
            bindLong(4, ledgerVersion)
            bindLong(5, lifetimeSavingsCents.toLong())
        }
        // The listener list is read through database.ledgerQueries; any retrieve query in that
        // list then re-runs.
        notifyQueries(-1591422783) { database.ledgerQueries.ledgerListeners }
    }

    override fun updateLedger(
        availablePoints: Int,
        ledgerVersion: Long,
        lifetimeSavingsCents: Int,
        userId: String,
        chainId: String,
    ) {
        // The SET values are bound first, at indexes 1 to 3, followed by the key columns at 4 and
        // 5, which is why the parameter order differs from insertLedger. If no row matches the
        // pair, nothing changes.
        driver.execute(-1246476591, """
        |UPDATE loyaltyLedger
        |SET
        |  availablePoints = ?,
        |  ledgerVersion = ?,
        |  lifetimeSavingsCents = ?
        |WHERE userId = ?
        |  AND chainId = ?
        """.trimMargin(), 5) {
            bindLong(1, availablePoints.toLong())
            bindLong(2, ledgerVersion)
            bindLong(3, lifetimeSavingsCents.toLong())
            bindString(4, userId)
            bindString(5, chainId)
        }
        notifyQueries(-1246476591) { database.ledgerQueries.ledgerListeners }
    }

    override fun selectLedger(userId: String, chainId: String): Query<PointsSnapshot> {
        return RetrieveLedgerQuery(userId, chainId) { availablePoints, ledgerVersion, lifetimeSavingsCents ->
            PointsSnapshot(
          availablePoints = availablePoints,
          ledgerVersion = ledgerVersion,
          lifetimeSavingsCents = lifetimeSavingsCents
          )
        }
    }

    /**
     * All three columns are read with !!, so a NULL throws. toInt keeps only the low 32 bits, so a
     * stored value outside the Int range comes back changed.
     */
    private inner class RetrieveLedgerQuery<out T : Any>(
        private val userId: String,
        private val chainId: String,
        mapper: (
      availablePoints: Int,
      ledgerVersion: Long,
      lifetimeSavingsCents: Int,
    ) -> T,
    ) : Query<T>(ledgerListeners, { cursor ->
        mapper(
            cursor.getLong(0)!!.toInt(),
            cursor.getLong(1)!!,
            cursor.getLong(2)!!.toInt()
        )
    }) {
        override fun execute(): SqlCursor = driver.executeQuery(-1200755644, """
        |SELECT
        |  availablePoints,
        |  ledgerVersion,
        |  lifetimeSavingsCents
        |FROM loyaltyLedger
        |WHERE userId = ?
        |  AND chainId = ?
        """.trimMargin(), 2) {
            bindString(1, userId)
            bindString(2, chainId)
        }

        override fun toString(): String = "LoyaltyLedger.sq:retrieve"
    }
}
