package app.loyalty2

import app.loyalty.data.RetrieveRewardByRemoteId
import app.loyalty.data.RetrieveRewards
import app.loyalty.data.RewardQueryDao
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import scanning.RewardStatus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements RewardQueryDao over the rewards table by running SQL through the SqlDriver. Read
 * methods return live Query objects that register in one of the three listener lists below. Write
 * methods run a statement and then call notifyQueries so registered queries re-run. TransacterImpl
 * supplies notifyQueries, and database gives access to the status adapter and to other query
 * classes' listener lists.
 */
class RewardQueries(
    private val database: LoyaltyDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), RewardQueryDao {
    /**
     * Listeners for queries built by getRewards: each RewardsQuery hands this list to its Query
     * superclass, and every write statement here includes it when notifying. CopyOnWriteArrayList
     * lets listeners be added or removed while a notification iterates over a snapshot.
     */
    internal val rewardsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

    /**
     * Listeners for getRewardByRemoteId queries; every write statement in this class includes this
     * list when notifying.
     */
    internal val rewardByRemoteIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

    /**
     * Listeners for the getLedgerVersion query. None of the notifyQueries calls in this class
     * include this list, so these writes do not re-run that query.
     */
    internal val lastInsertRowIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

    /**
     * Deletes every reward row for the user and chain, whatever its remoteRewardId. When no rows
     * match, nothing changes, but listeners are still notified.
     */
    override fun deleteRewardByRemoteId(
        userId: String,
        chainId: String,
    ) {
        driver.execute(-959886087, """
        |DELETE FROM rewards
        |WHERE userId = ?
        |  AND chainId = ?
        """.trimMargin(), 2) {
          bindString(1, userId)
          bindString(2, chainId)
        }
        // Uses the same identifier as the execute call above. Outside a transaction,
        // TransacterImpl notifies the listed queries at once; inside one, it holds them until the
        // transaction ends.
        notifyQueries(-959886087) {
            // List plus list builds one combined list from six listener lists, including lists
            // owned by the issued-reward, price-row and reward-image query classes, so their
            // queries re-run too. The lambda is read when notifyQueries runs, so it includes
            // listeners added after construction.
            database.issuedRewardQueries.rewardsListeners +
                database.priceRowQueries.queryListeners +
                database.rewardQueries.rewardByRemoteIdQueries +
                database.issuedRewardQueries.issuedRewardsListeners +
                database.rewardQueries.rewardsQueries +
                database.rewardImageQueries.queryListeners
        }
    }

    /**
     * Live query for all rewards of one user and chain. It keeps both keys so execute can rebind
     * them each time a notification re-runs it.
     */
    private inner class RewardsQuery<out T : Any>(
        val userId: String,
        val chainId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(rewardsQueries, mapper) {
        /**
         * Re-runs the SELECT on each execution. The column order here fixes the cursor indexes 0
         * to 10 that the getRewards mapper reads, so adding or reordering a column means changing
         * both.
         */
        override fun execute(): SqlCursor = driver.executeQuery(
      identifier = 613325323,
      sql = """
          |SELECT
          |  _id AS localId,
          |  brand,
          |  description,
          |  displayName,
          |  pointCost,
          |  remoteRewardId,
          |  status,
          |  termsAndConditions,
          |  purchaseState,
          |  rewardInstanceId,
          |  scannablePayload
          |FROM rewards
          |WHERE userId = ?
          |  AND chainId = ?
          """.trimMargin(),
      parameters = 2
    ) {
            bindString(1, userId)
      bindString(2, chainId)
        }

        /**
         * Label shown when the query is printed or logged; it names the .sq file and the
         * statement.
         */
        override fun toString(): String = "Rewards.sq:retrieveRewards"
    }

    /**
     * Turns each cursor row into T by reading columns by index. The !! calls assume description,
     * displayName, pointCost, remoteRewardId, status, termsAndConditions and purchaseState are
     * never NULL, while brand, rewardInstanceId and scannablePayload may be. pointCost and
     * purchaseState arrive as Long and are narrowed with toInt. Status text is decoded by the same
     * adapter that encodes it on write.
     */
    override fun <T : Any> getRewards(
        userId: String,
        chainId: String,
        mapper: (
      _id: Long,
      brand: String?,
      description: String,
      displayName: String,
      pointCost: Int,
      remoteRewardId: String,
      status: RewardStatus,
      termsAndConditions: String,
      purchaseState: Int,
      rewardInstanceId: String?,
      scannablePayload: String?,
    ) -> T,
    ): Query<T> = RewardsQuery(userId, chainId) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getString(1),
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getLong(4)!!.toInt(),
            cursor.getString(5)!!,
            database.rewardsAdapter.rewardStatusAdapter.decode(cursor.getString(6)!!),
            cursor.getString(7)!!,
            cursor.getLong(8)!!.toInt(),
            cursor.getString(9),
            cursor.getString(10)
        )
    }

    /**
     * Default mapper that copies the eleven columns, in order, into a RetrieveRewards row.
     */
    override fun getRewards(userId: String, chainId: String): Query<RetrieveRewards> = getRewards(userId, chainId) { _id, brand, description, displayName, pointCost, remoteRewardId, status, termsAndConditions, purchaseState, rewardInstanceId, scannablePayload ->
        RetrieveRewards(
            _id,
            brand,
            description,
            displayName,
            pointCost,
            remoteRewardId,
            status,
            termsAndConditions,
            purchaseState,
            rewardInstanceId,
            scannablePayload
        )
    }


    /**
     * Live query for rewards matching user, chain and remote id. It can yield zero or several
     * rows, because nothing here limits the result to one.
     */
    private inner class RewardByRemoteIdQuery<out T : Any>(
        val userId: String,
        val chainId: String,
        val remoteRewardId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(rewardByRemoteIdQueries, mapper) {
        /**
         * Uses the same column list and order as RewardsQuery, so the mapper indexes in
         * getRewardByRemoteId match; only the extra remoteRewardId filter differs.
         */
        override fun execute(): SqlCursor = driver.executeQuery(
      identifier = -475392,
      sql = """
          |SELECT
          |  _id AS localId,
          |  brand,
          |  description,
          |  displayName,
          |  pointCost,
          |  remoteRewardId,
          |  status,
          |  termsAndConditions,
          |  purchaseState,
          |  rewardInstanceId,
          |  scannablePayload
          |FROM rewards
          |WHERE userId = ?
          |  AND chainId = ?
          |  AND remoteRewardId = ?
          """.trimMargin(),
      parameters = 3
    ) {
            bindString(1, userId)
      bindString(2, chainId)
      bindString(3, remoteRewardId)
        }

        override fun toString(): String = "Rewards.sq:retrieveRewardByRemoteId"
    }

    /**
     * Decodes columns exactly as getRewards does; keep the two in step when the table changes.
     */
    override fun <T : Any> getRewardByRemoteId(
        userId: String,
        chainId: String,
        remoteRewardId: String,
        mapper: (
      _id: Long,
      brand: String?,
      description: String,
      displayName: String,
      pointCost: Int,
      remoteRewardId: String,
      status: RewardStatus,
      termsAndConditions: String,
      purchaseState: Int,
      rewardInstanceId: String?,
      scannablePayload: String?,
    ) -> T,
    ): Query<T> = RewardByRemoteIdQuery(userId, chainId, remoteRewardId) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getString(1),
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getLong(4)!!.toInt(),
            cursor.getString(5)!!,
            database.rewardsAdapter.rewardStatusAdapter.decode(cursor.getString(6)!!),
            cursor.getString(7)!!,
            cursor.getLong(8)!!.toInt(),
            cursor.getString(9),
            cursor.getString(10)
        )
    }

    /**
     * The lambda names its sixth argument remoteRewardId_ so it does not clash with this method's
     * remoteRewardId parameter.
     */
    override fun getRewardByRemoteId(userId: String, chainId: String, remoteRewardId: String): Query<RetrieveRewardByRemoteId> = getRewardByRemoteId(userId, chainId, remoteRewardId) { _id, brand, description, displayName, pointCost, remoteRewardId_, status, termsAndConditions, purchaseState, rewardInstanceId, scannablePayload ->
        RetrieveRewardByRemoteId(
            _id,
            brand,
            description,
            displayName,
            pointCost,
            remoteRewardId_,
            status,
            termsAndConditions,
            purchaseState,
            rewardInstanceId,
            scannablePayload
        )
    }

    /**
     * Builds a Query for SQLite's last_insert_rowid(), which returns the rowid of the most recent
     * successful INSERT on the connection that runs it, or 0 if there has been none. It reads no
     * table, so its value only reflects inserts made on that same connection.
     */
    override fun <T : Any> getLedgerVersion(mapper: (lastInsertRowId: Long) -> T): Query<T> = Query(-1805537367, lastInsertRowIdQueries, driver, "Rewards.sq", "lastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
        mapper(
            cursor.getLong(0)!!
        )
    }

    /**
     * Returns the raw Long unchanged.
     */
    override fun getLedgerVersion(): Query<Long> = getLedgerVersion { lastInsertRowId ->
        lastInsertRowId
    }

    /**
     * Inserts a new row rather than changing an existing one. Nothing here looks for an existing
     * row with the same user, chain and remote id, so repeat calls are governed only by the
     * table's own constraints.
     */
    override fun updateRewardRecord(
        userId: String,
        chainId: String,
        storeId: String?,
        brand: String?,
        description: String,
        displayName: String,
        pointCost: Int,
        remoteRewardId: String,
        status: RewardStatus,
        termsAndConditions: String,
        purchaseState: Int,
        rewardInstanceId: String?,
        scannablePayload: String?,
    ) {
        // The thirteen placeholders are bound in the column order listed in the INSERT. userId and
        // chainId come first here, unlike the UPDATE statements, which bind their key columns
        // last.
        driver.execute(
            104490134,
            """
          |INSERT INTO rewards(
          |  userId,
          |  chainId,
          |  storeId,
          |  brand,
          |  description,
          |  displayName,
          |  pointCost,
          |  remoteRewardId,
          |  status,
          |  termsAndConditions,
          |  purchaseState,
          |  rewardInstanceId,
          |  scannablePayload
          |)
          |VALUES(?,?,?,?,?,?,?,?,?,?,?, ?, ?)
          """.trimMargin(),
            13
        ) {
            bindString(1, userId)
            bindString(2, chainId)
            // storeId, brand, rewardInstanceId and scannablePayload are nullable and bind as SQL
            // NULL when null.
            bindString(3, storeId)
            bindString(4, brand)
            bindString(5, description)
            bindString(6, displayName)
            bindLong(7, pointCost.toLong())
            bindString(8, remoteRewardId)
            // Status is stored as the adapter's string encoding. The getters decode it with the
            // same adapter, so encode and decode must stay inverse.
            bindString(9, database.rewardsAdapter.rewardStatusAdapter.encode(status))
            bindString(10, termsAndConditions)
            bindLong(11, purchaseState.toLong())
            bindString(12, rewardInstanceId)
            bindString(13, scannablePayload)
        }
        // Notifies only the three reward listener lists, a smaller set than the delete and update
        // statements use.
        notifyQueries(104490134) {
            database.issuedRewardQueries.rewardsListeners +
                database.rewardQueries.rewardByRemoteIdQueries +
                database.rewardQueries.rewardsQueries
        }
    }

    /**
     * Changes only purchaseState, rewardInstanceId and scannablePayload on rows matching user,
     * chain and remote id; all other columns keep their values. When no row matches, nothing is
     * written, but listeners are still notified.
     */
    override fun updateRewardLedger(
        purchaseState: Int,
        rewardInstanceId: String?,
        scannablePayload: String?,
        userId: String,
        chainId: String,
        remoteRewardId: String,
    ) {
        // Binding follows the placeholders: the three SET values take indexes 1 to 3, then the
        // three WHERE keys take 4 to 6. For example, purchaseState 2 goes to index 1 and
        // remoteRewardId to index 6.
        driver.execute(-416373103, """
          |UPDATE rewards
          |SET
          |  purchaseState = ?,
          |  rewardInstanceId = ?,
          |  scannablePayload = ?
          |WHERE userId = ?
          |  AND chainId = ?
          |  AND remoteRewardId = ?
          """.trimMargin(), 6) {
            bindLong(1, purchaseState.toLong())
            bindString(2, rewardInstanceId)
            bindString(3, scannablePayload)
            bindString(4, userId)
            bindString(5, chainId)
            bindString(6, remoteRewardId)
        }
        notifyQueries(-416373103) {
            database.issuedRewardQueries.rewardsListeners +
                database.priceRowQueries.queryListeners +
                database.rewardQueries.rewardByRemoteIdQueries +
                database.issuedRewardQueries.issuedRewardsListeners +
                database.rewardQueries.rewardsQueries +
                database.rewardImageQueries.queryListeners
        }
    }

    /**
     * Overwrites every descriptive column of existing rows matched by user, chain and remote id.
     * It never creates a row, so a reward that was never inserted stays absent.
     */
    override fun insertRewardRecord(
        storeId: String?,
        brand: String?,
        description: String,
        displayName: String,
        pointCost: Int,
        status: RewardStatus,
        termsAndConditions: String,
        purchaseState: Int,
        rewardInstanceId: String?,
        scannablePayload: String?,
        userId: String,
        chainId: String,
        remoteRewardId: String,
    ) {
        // SET values take indexes 1 to 10 and the WHERE keys take 11 to 13. The Kotlin parameter
        // order matches, with the keys last.
        driver.execute(449436326, """
          |UPDATE rewards
          |SET
          |  storeId = ?,
          |  brand = ?,
          |  description = ?,
          |  displayName = ?,
          |  pointCost = ?,
          |  status = ?,
          |  termsAndConditions = ?,
          |  purchaseState = ?,
          |  rewardInstanceId = ?,
          |  scannablePayload = ?
          |WHERE userId = ?
          |  AND chainId = ?
          |  AND remoteRewardId = ?
          """.trimMargin(), 13) {
            bindString(1, storeId)
            bindString(2, brand)
            bindString(3, description)
            bindString(4, displayName)
            bindLong(5, pointCost.toLong())
            bindString(6, database.rewardsAdapter.rewardStatusAdapter.encode(status))
            bindString(7, termsAndConditions)
            bindLong(8, purchaseState.toLong())
            bindString(9, rewardInstanceId)
            bindString(10, scannablePayload)
            bindString(11, userId)
            bindString(12, chainId)
            bindString(13, remoteRewardId)
        }
        // Notifies the same six lists as deleteRewardByRemoteId and updateRewardLedger.
        notifyQueries(449436326) {
            database.issuedRewardQueries.rewardsListeners +
                database.priceRowQueries.queryListeners +
                database.rewardQueries.rewardByRemoteIdQueries +
                database.issuedRewardQueries.issuedRewardsListeners +
                database.rewardQueries.rewardsQueries +
                database.rewardImageQueries.queryListeners
        }
    }
}
