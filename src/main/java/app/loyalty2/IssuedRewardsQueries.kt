/*
 * Reads and writes rows of the issuedRewards table through a SqlDriver, with typed columns
 * converted by the encoders and decoders in database.issuedRewardsAdapter. Writes run one SQL
 * statement and then notify two listener lists. The read queries register in those lists, so any
 * result a caller is observing is refreshed after each insert or update. observeRewards looks up a
 * single reward instance, while queryCachedRewards joins against the rewards table and lets the
 * caller's mapper build each result row.
 */
package app.loyalty2

import app.loyalty.data.RewardDao
import app.loyalty.data.SelectByRewardInstanceId
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import scanning.BarcodeSymbology
import scanning.ProvisioningStatus
import scanning.ScannablePayload
import java.util.concurrent.CopyOnWriteArrayList

class IssuedRewardsQueries(
    private val database: LoyaltyDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), RewardDao {

    /**
     * Queries created by observeRewards register here; a CopyOnWriteArrayList lets listeners be
     * added or removed while notifyQueries is iterating over the list.
     */
    internal val issuedRewardsListeners: MutableList<Query<*>> = CopyOnWriteArrayList()
    /**
     * Queries created by queryCachedRewards register here; both write methods notify this list
     * along with issuedRewardsListeners.
     */
    internal val rewardsListeners: MutableList<Query<*>> = CopyOnWriteArrayList()

    /**
     * Returns a Query rather than rows; each row's six columns are packed into a
     * SelectByRewardInstanceId.
     */
    override fun observeRewards(rewardInstanceId: String): Query<SelectByRewardInstanceId> {
        return SelectByRewardInstanceQuery(rewardInstanceId) { barcodeType, chainProvisioningStatus,
          expiration, requestedStoreId, scannablePayload, storeProvisioningStatus ->
            SelectByRewardInstanceId(
          barcodeType = barcodeType,
          chainProvisioningStatus = chainProvisioningStatus,
          expiration = expiration,
          requestedStoreId = requestedStoreId,
          scannablePayload = scannablePayload,
          storeProvisioningStatus = storeProvisioningStatus
          )
        }
    }

    override fun <T : Any> queryCachedRewards(
        userId: String,
        chainId: String,
        remoteRewardId: Collection<String>,
        mapper: (
        barcodeType: BarcodeSymbology,
        chainProvisioningStatus: ProvisioningStatus?,
        expiration: String?,
        requestedStoreId: String?,
        rewardInstanceId: String,
        scannablePayload: ScannablePayload,
        storeProvisioningStatus: ProvisioningStatus?,
        remoteRewardId: String,
      ) -> T,
    ): Query<T> {
        // The caller's mapper is passed through unchanged, so T is whatever it builds from the
        // eight joined columns.
        return SelectAllForUserQuery(userId, chainId, remoteRewardId, mapper)
    }

    override fun insertReward(
        rewardId: Long,
        barcodeType: BarcodeSymbology,
        chainProvisioningStatus: ProvisioningStatus?,
        expiration: String?,
        requestedStoreId: String?,
        rewardInstanceId: String,
        scannablePayload: ScannablePayload,
        storeProvisioningStatus: ProvisioningStatus?,
    ) {
        // The bind indexes follow the column list in order. A null provisioning status is bound as
        // SQL NULL instead of going through its adapter, while barcodeType and scannablePayload
        // are always encoded.
        driver.execute(-151688981, """
        |INSERT INTO issuedRewards(
        |  rewardId,
        |  barcodeType,
        |  chainProvisioningStatus,
        |  expiration,
        |  requestedStoreId,
        |  rewardInstanceId,
        |  scannablePayload,
        |  storeProvisioningStatus
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
            bindLong(1, rewardId)
            bindString(2, database.issuedRewardsAdapter.barcodeTypeAdapter.encode(barcodeType))
            bindString(3, chainProvisioningStatus?.let { database.issuedRewardsAdapter.chainProvisioningStatusAdapter.encode(it) })
            bindString(4, expiration)
            bindString(5, requestedStoreId)
            bindString(6, rewardInstanceId)
            bindString(7, database.issuedRewardsAdapter.scannablePayloadAdapter.encode(scannablePayload))
            bindString(8, storeProvisioningStatus?.let { database.issuedRewardsAdapter.storeProvisioningStatusAdapter.encode(it) })
        }
        // The same statement identifier is passed here as to execute. Both lists are reached
        // through database.issuedRewardQueries, so reads of either kind re-run after the insert.
        notifyQueries(-151688981) { database.issuedRewardQueries.rewardsListeners + database.issuedRewardQueries.issuedRewardsListeners }
    }

    override fun upsertReward(
        rewardId: Long,
        barcodeType: BarcodeSymbology,
        chainProvisioningStatus: ProvisioningStatus?,
        expiration: String?,
        requestedStoreId: String?,
        scannablePayload: ScannablePayload,
        storeProvisioningStatus: ProvisioningStatus?,
        rewardInstanceId: String,
    ) {
        // rewardInstanceId is bound last, at index 8, because the WHERE clause comes after the
        // seven SET values. If no row has that instance ID, nothing is written; this method never
        // inserts.
        driver.execute(1011662321, """
        |UPDATE issuedRewards
        |SET
        |  rewardId = ?,
        |  barcodeType = ?,
        |  chainProvisioningStatus = ?,
        |  expiration = ?,
        |  requestedStoreId = ?,
        |  scannablePayload = ?,
        |  storeProvisioningStatus = ?
        |WHERE rewardInstanceId = ?
        """.trimMargin(), 8) {
            bindLong(1, rewardId)
            bindString(2, database.issuedRewardsAdapter.barcodeTypeAdapter.encode(barcodeType))
            bindString(3, chainProvisioningStatus?.let { database.issuedRewardsAdapter.chainProvisioningStatusAdapter.encode(it) })
            bindString(4, expiration)
            bindString(5, requestedStoreId)
            bindString(6, database.issuedRewardsAdapter.scannablePayloadAdapter.encode(scannablePayload))
            bindString(7, storeProvisioningStatus?.let { database.issuedRewardsAdapter.storeProvisioningStatusAdapter.encode(it) })
            bindString(8, rewardInstanceId)
        }
        // Notifies the same two lists as insertReward, so observers of either query see the
        // updated row.
        notifyQueries(1011662321) { database.issuedRewardQueries.rewardsListeners + database.issuedRewardQueries.issuedRewardsListeners }
    }

    /**
     * The mapper reads columns by position in SELECT order, 0 to 5. barcodeType and
     * scannablePayload are read with !!, so a NULL in either column throws. The two statuses are
     * decoded only when they are not NULL.
     */
    private inner class SelectByRewardInstanceQuery<out T : Any>(
        private val rewardInstanceId: String,
        mapper: (
      barcodeType: BarcodeSymbology,
      chainProvisioningStatus: ProvisioningStatus?,
      expiration: String?,
      requestedStoreId: String?,
      scannablePayload: ScannablePayload,
      storeProvisioningStatus: ProvisioningStatus?,
    ) -> T,
    ) : Query<T>(issuedRewardsListeners, { cursor ->
        mapper(
            database.issuedRewardsAdapter.barcodeTypeAdapter.decode(cursor.getString(0)!!),
            cursor.getString(1)?.let { database.issuedRewardsAdapter.chainProvisioningStatusAdapter.decode(it) },
            cursor.getString(2),
            cursor.getString(3),
            database.issuedRewardsAdapter.scannablePayloadAdapter.decode(cursor.getString(4)!!),
            cursor.getString(5)?.let { database.issuedRewardsAdapter.storeProvisioningStatusAdapter.decode(it) }
        )
    }) {
        // The single placeholder is the instance ID; the query registered in
        // issuedRewardsListeners, so it re-runs after insertReward or upsertReward.
        override fun execute(): SqlCursor = driver.executeQuery(636892004, """
        |SELECT
        |  barcodeType,
        |  chainProvisioningStatus,
        |  expiration,
        |  requestedStoreId,
        |  scannablePayload,
        |  storeProvisioningStatus
        |FROM issuedRewards
        |WHERE rewardInstanceId = ?
        """.trimMargin(), 1) {
            bindString(1, rewardInstanceId)
        }

        override fun toString(): String = "IssuedRewards.sq:selectByRewardInstanceId"
    }

    /**
     * The column positions match the joined SELECT: rewardInstanceId at 4 and remoteRewardId at 7
     * are non-null strings read with !!, and the adapters decode the same columns as in
     * SelectByRewardInstanceQuery.
     */
    private inner class SelectAllForUserQuery<out T : Any>(
        private val userId: String,
        private val chainId: String,
        private val remoteRewardIds: Collection<String>,
        mapper: (
      barcodeType: BarcodeSymbology,
      chainProvisioningStatus: ProvisioningStatus?,
      expiration: String?,
      requestedStoreId: String?,
      rewardInstanceId: String,
      scannablePayload: ScannablePayload,
      storeProvisioningStatus: ProvisioningStatus?,
      remoteRewardId: String,
    ) -> T,
    ) : Query<T>(rewardsListeners, { cursor ->
        mapper(
            database.issuedRewardsAdapter.barcodeTypeAdapter.decode(cursor.getString(0)!!),
            cursor.getString(1)?.let { database.issuedRewardsAdapter.chainProvisioningStatusAdapter.decode(it) },
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4)!!,
            database.issuedRewardsAdapter.scannablePayloadAdapter.decode(cursor.getString(5)!!),
            cursor.getString(6)?.let { database.issuedRewardsAdapter.storeProvisioningStatusAdapter.decode(it) },
            cursor.getString(7)!!
        )
    }) {
        override fun execute(): SqlCursor {
            // Builds one placeholder per requested ID; for example, three IDs give "(?, ?, ?)",
            // which is spliced into the IN clause below.
            val remoteRewardIdIndexes = createArguments(count = remoteRewardIds.size)
            // No fixed statement identifier is passed because the SQL text changes with the number
            // of IDs. The parameter count is the list size plus userId and chainId, so three IDs
            // give 5.
            return driver.executeQuery(null, """
      |SELECT
      |  barcodeType,
      |  chainProvisioningStatus,
      |  expiration,
      |  requestedStoreId,
      |  issuedRewards.rewardInstanceId,
      |  issuedRewards.scannablePayload,
      |  storeProvisioningStatus,
      |  rewards.remoteRewardId
      |FROM issuedRewards
      |JOIN rewards
      |  ON rewards._id = issuedRewards.rewardId
      |WHERE rewards.userId = ?
      |  AND rewards.chainId = ?
      |  AND rewards.remoteRewardId IN $remoteRewardIdIndexes
      """.trimMargin(), remoteRewardIds.size + 2) {
                bindString(1, userId)
                bindString(2, chainId)
                // The IN-list arguments follow the two fixed parameters.
                var index = 3
                // The IDs are bound in the collection's iteration order; with ["a", "b"], "a" goes
                // to index 3 and "b" to index 4.
                remoteRewardIds.forEach { remoteRewardId ->
                    bindString(index, remoteRewardId)
                    index++
                }
            }
        }

        override fun toString(): String = "IssuedRewards.sq:selectAllForUser"
    }
}
