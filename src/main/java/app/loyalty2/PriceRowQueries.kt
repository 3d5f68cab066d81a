/*
 * Stores and reads price rows keyed by reward id in the priceRows table through a SqlDriver. Reads
 * build a RetrievePriceRowsQuery whose cursor columns are mapped by position into the caller's
 * mapper, decoding byte columns through the database's priceRowsAdapter and turning 0/1 integers
 * into booleans. Inserts apply the inverse encodings. Both writes notify the Query objects held in
 * queryListeners after their statement runs, so queries with listeners attached are told to
 * re-read.
 */
package app.loyalty2

import app.loyalty.data.ProductClickListener
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class PriceRowQueries(
  private val database: LoyaltyDatabase,
  private val driver: SqlDriver,
) : TransacterImpl(driver), ProductClickListener {
  /**
   * Queries registered here are the ones the writes notify; copy-on-write lets a notification
   * iterate a snapshot while queries add or remove themselves.
   */
  internal val queryListeners: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Returns a lazy Query, so no SQL runs until the caller executes it. Column indexes follow the
   * SELECT order in RetrievePriceRowsQuery, and reordering either side misaligns every field.
   * Columns read with !! throw if the stored value is NULL. Booleans compare to 1L, so a stored 2
   * would read as false.
   */
  override fun <T : Any> retrieveForRewardId(
    rewardId: Long,
    mapper: (
      catalogVersion: String,
      effectiveDateSecondsSince2000Bits: Long?,
      expirationDateSecondsSince2000Bits: Long?,
      forAmount: Int?,
      fulfillmentType: Byte,
      overrideAllOtherPricesForThisPlu: Boolean,
      pluString: String,
      price: String?,
      priceLevel: Byte,
      priceVersion: Long,
      quantityLimit: Int,
      shopperPriceType: Byte,
      splitPriceOfferPrice: String?,
      splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean,
      splitPriceSinglesAtRegularPrice: Boolean,
      splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean,
      storeTaxRate: String?,
    ) -> T,
  ): Query<T> = RetrievePriceRowsQuery(rewardId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getLong(3)?.toInt(),
      database.priceRowsAdapter.fulfillmentTypeAdapter.decode(cursor.getLong(4)!!),
      cursor.getLong(5)!! == 1L,
      cursor.getString(6)!!,
      cursor.getString(7),
      database.priceRowsAdapter.priceLevelAdapter.decode(cursor.getLong(8)!!),
      cursor.getLong(9)!!,
      cursor.getLong(10)!!.toInt(),
      database.priceRowsAdapter.shopperPriceTypeAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12),
      cursor.getLong(13)!! == 1L,
      cursor.getLong(14)!! == 1L,
      cursor.getLong(15)!! == 1L,
      cursor.getString(16),
    )
  }

  /**
   * A plain INSERT that adds a row and removes no earlier rows for the same rewardId; clearing
   * them is left to deletePriceRows.
   */
  override fun insertPriceRow(
    rewardId: Long,
    catalogVersion: String,
    effectiveDateSecondsSince2000Bits: Long?,
    expirationDateSecondsSince2000Bits: Long?,
    forAmount: Int?,
    fulfillmentType: Byte,
    overrideAllOtherPricesForThisPlu: Boolean,
    pluString: String,
    price: String?,
    priceLevel: Byte,
    priceVersion: Long,
    quantityLimit: Int,
    shopperPriceType: Byte,
    splitPriceOfferPrice: String?,
    splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean,
    splitPriceSinglesAtRegularPrice: Boolean,
    splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean,
    storeTaxRate: String?,
  ) {
    // The trailing 18 is the number of ? placeholders and must match the binds below; the same
    // identifier is passed to notifyQueries afterwards.
    driver.execute(-1817820161, """
        |INSERT INTO priceRows(
        |  rewardId,
        |  catalogVersion,
        |  effectiveDateSecondsSince2000Bits,
        |  expirationDateSecondsSince2000Bits,
        |  forAmount,
        |  fulfillmentType,
        |  overrideAllOtherPricesForThisPlu,
        |  pluString,
        |  price,
        |  priceLevel,
        |  priceVersion,
        |  quantityLimit,
        |  shopperPriceType,
        |  splitPriceOfferPrice,
        |  splitPriceQuantityLimitIncludesAllItemsInCalculations,
        |  splitPriceSinglesAtRegularPrice,
        |  splitPriceSinglesOverSplitPriceQuantityAtRegularPrice,
        |  storeTaxRate
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 18) {
      bindLong(1, rewardId)
      bindString(2, catalogVersion)
      bindLong(3, effectiveDateSecondsSince2000Bits)
      bindLong(4, expirationDateSecondsSince2000Bits)
      // Widened to Long; a null forAmount stays null and binds SQL NULL.
      bindLong(5, forAmount?.toLong())
      // The stored integer is whatever the adapter's encode returns, and the read path relies on
      // decode reversing it.
      bindLong(6, database.priceRowsAdapter.fulfillmentTypeAdapter.encode(fulfillmentType))
      // Booleans are stored as 1 or 0, matching the == 1L test on read.
      bindLong(7, if (overrideAllOtherPricesForThisPlu) 1L else 0L)
      bindString(8, pluString)
      bindString(9, price)
      bindLong(10, database.priceRowsAdapter.priceLevelAdapter.encode(priceLevel))
      bindLong(11, priceVersion)
      // Widened to Long here and narrowed with toInt on read, so any Int value round-trips
      // unchanged.
      bindLong(12, quantityLimit.toLong())
      bindLong(13, database.priceRowsAdapter.shopperPriceTypeAdapter.encode(shopperPriceType))
      bindString(14, splitPriceOfferPrice)
      bindLong(15, if (splitPriceQuantityLimitIncludesAllItemsInCalculations) 1L else 0L)
      bindLong(16, if (splitPriceSinglesAtRegularPrice) 1L else 0L)
      bindLong(17, if (splitPriceSinglesOverSplitPriceQuantityAtRegularPrice) 1L else 0L)
      bindString(18, storeTaxRate)
    }
    // Runs only after the insert statement has executed, so notified queries re-read data that
    // already includes the new row.
    notifyQueries(-1817820161) { database.priceRowQueries.queryListeners }
  }

  /**
   * Removes every price row of the reward. A reward with no rows deletes nothing but still
   * notifies listeners.
   */
  override fun deletePriceRows(rewardId: Long) {
    driver.execute(114398669, """
        |DELETE FROM priceRows
        |WHERE rewardId = ?
        """.trimMargin(), 1) {
      bindLong(1, rewardId)
    }
    notifyQueries(114398669) { database.priceRowQueries.queryListeners }
  }

  /**
   * Being inner gives it the outer driver and queryListeners, and passing queryListeners to Query
   * is what links it to the writes' notifications. rewardId is fixed at construction, so each
   * reward needs its own query object.
   */
  private inner class RetrievePriceRowsQuery<out T : Any>(
    public val rewardId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(queryListeners, mapper) {
    /**
     * Runs each time results are requested; the column order here defines the indexes used in
     * retrieveForRewardId.
     */
    override fun execute(): SqlCursor = driver.executeQuery(
      identifier = -705044132,
      sql =
          """
          |SELECT
          |  catalogVersion,
          |  effectiveDateSecondsSince2000Bits,
          |  expirationDateSecondsSince2000Bits,
          |  forAmount,
          |  fulfillmentType,
          |  overrideAllOtherPricesForThisPlu,
          |  pluString,
          |  price,
          |  priceLevel,
          |  priceVersion,
          |  quantityLimit,
          |  shopperPriceType,
          |  splitPriceOfferPrice,
          |  splitPriceQuantityLimitIncludesAllItemsInCalculations,
          |  splitPriceSinglesAtRegularPrice,
          |  splitPriceSinglesOverSplitPriceQuantityAtRegularPrice,
          |  storeTaxRate
          |FROM priceRows
          |WHERE rewardId = ?
          """.trimMargin(),
      parameters = 1
    ) {
      bindLong(1, rewardId)
    }

    /**
     * Label shown when the query is printed.
     */
    override fun toString(): String = "PriceRows.sq:retrieveForRewardId"
  }
}
