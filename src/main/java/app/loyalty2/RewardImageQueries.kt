/*
 * Reads and writes image rows for a reward in the rewardImages table, where rewardId may be null.
 * Reads return a RetrieveRewardImagesQuery that maps four string columns by position, and the
 * insert and delete notify the queries in queryListeners once their statement has run.
 */
package app.loyalty2

import app.loyalty.data.RewardByIdDao
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class RewardImageQueries(
  private val database: LoyaltyDatabase,
  private val driver: SqlDriver,
) : TransacterImpl(driver), RewardByIdDao {
  internal val queryListeners: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * All four columns are read with !!, so a NULL in any of them throws while mapping.
   */
  override fun <T : Any> queryRewardById(
    rewardId: Long?,
    mapper: (
      backgroundColor: String,
      imageDensity: String,
      purpose: String,
      url: String,
    ) -> T,
  ): Query<T> = RetrieveRewardImagesQuery(rewardId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
    )
  }

  /**
   * Adds one row with a plain INSERT; earlier rows for the reward stay, so replacing images takes
   * a deleteReward call first.
   */
  override fun updateRewardDetails(
    rewardId: Long?,
    backgroundColor: String,
    imageDensity: String?,
    purpose: String,
    url: String,
  ) {
    driver.execute(-1542548477, """
        |INSERT INTO rewardImages(
        |  rewardId,
        |  backgroundColor,
        |  imageDensity,
        |  purpose,
        |  url
        |)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
      bindLong(1, rewardId)
      bindString(2, backgroundColor)
      bindString(3, imageDensity)
      bindString(4, purpose)
      bindString(5, url)
    }
    notifyQueries(-1542548477) { database.rewardImageQueries.queryListeners }
  }

  override fun deleteReward(rewardId: Long?) {
    // A NULL rewardId has to be compared with IS rather than =
    driver.execute(null, """
        |DELETE FROM rewardImages
        |WHERE rewardId ${ if (rewardId == null) "IS" else "=" } ?
        """.trimMargin(), 1) {
      bindLong(1, rewardId)
    }
    // Listeners are still notified under a fixed identifier, even though the statement itself had
    // none.
    notifyQueries(-1813586810) { database.rewardImageQueries.queryListeners }
  }

  private inner class RetrieveRewardImagesQuery<out T : Any>(
    public val rewardId: Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(queryListeners, mapper) {
    /**
     * With rewardId null the text becomes WHERE rewardId IS ? bound to NULL, selecting rows
     * without a reward; with 42 it becomes WHERE rewardId = ? bound to 42.
     */
    override fun execute(): SqlCursor = driver.executeQuery(
      identifier = null,
      sql =
          """
          |SELECT
          |  backgroundColor,
          |  imageDensity,
          |  purpose,
          |  url
          |FROM rewardImages
          |WHERE rewardId ${ if (rewardId == null) "IS" else "=" } ?
          """.trimMargin(),
      parameters = 1
    ) {
      bindLong(1, rewardId)
    }

    override fun toString(): String = "RewardImages.sq:retrieveForRewardId"
  }
}
