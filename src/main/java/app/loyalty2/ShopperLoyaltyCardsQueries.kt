/*
 * Runs the select, update and insert statements on the shopperLoyaltyCards table through the
 * shared driver. Reads build a SelectByUserAndChainQuery whose rows go through CursorMapper and
 * LoyaltyCardFactory. Writes bind their arguments, execute, then call notifyQueries with the
 * cardQueries list so queries registered there are told to re-read.
 */
package app.loyalty2

import app.loyalty.data.LoyaltyQueries
import app.loyalty.data.SelectByUserAndChain
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList
import scanning.BarcodeSymbology

class ShopperLoyaltyCardsQueries(
   val database: LoyaltyDatabase,
   val driver: SqlDriver,
) : TransacterImpl(driver), LoyaltyQueries {

  /**
   * CopyOnWriteArrayList lets queries be added or removed while a notification iterates over the
   * list.
   */
  val queries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun selectByUserAndChain(userId: String, chainId: String): Query<SelectByUserAndChain>
      = SelectByUserAndChainQuery(userId, chainId, CursorMapper(LoyaltyCardFactory, this))

  override fun updateShopperCard(
    barcodeType: BarcodeSymbology,
    loyaltyId: String,
    name: String,
    payload: String,
    userId: String,
    chainId: String,
  ) {
    // SET values take parameters 1 to 4 and the WHERE pair takes 5 and 6. An unknown user and
    // chain pair updates zero rows without error, and the numeric identifier is reused in the
    // notifyQueries call below.
    driver.execute(-1431130766, """
        |UPDATE shopperLoyaltyCards
        |SET barcodeType = ?,
        |  loyaltyId = ?,
        |  name = ?,
        |  payload = ?
        |WHERE userId = ?
        |  AND chainId = ?
        """.trimMargin(), 6) {
      // Encoded with the same adapter as inserts, so reads decode updated rows the same way.
      bindString(
        1,
          database.shopperLoyaltyCardsAdapter.barcodeTypeAdapter.encode(barcodeType)
      )
      bindString(2, loyaltyId)
      bindString(3, name)
      bindString(4, payload)
      bindString(5, userId)
      bindString(6, chainId)
    }
    // Runs after execute, so notified queries re-read the updated row.
    notifyQueries(-1431130766) { database.cardQueries.queries }
  }

  override fun insertShopperCard(
    userId: String,
    chainId: String,
    barcodeType: BarcodeSymbology,
    loyaltyId: String,
    name: String,
    payload: String,
  ) {
    // The unique index on (userId, chainId) makes a second insert for the same pair fail, so
    // callers must use updateShopperCard for an existing card.
    driver.execute(730011574, """
        |INSERT INTO shopperLoyaltyCards(
        |  userId,
        |  chainId,
        |  barcodeType,
        |  loyaltyId,
        |  name,
        |  payload
        |)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6, InsertCardBinder(
        userId,
        chainId,
        this,
        barcodeType,
        loyaltyId,
        name,
        payload
    )
    )
    notifyQueries(730011574) { database.cardQueries.queries }
  }

  /**
   * Each execution binds userId and chainId to the WHERE clause. The unique index means it returns
   * no row when no card exists, or exactly one.
   */
  inner class SelectByUserAndChainQuery<out T : Any>(
    val userId: String,
    val chainId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor {
      return driver.executeQuery(
        identifier = -1249979291,
        sql = """
            |SELECT
            |  barcodeType,
            |  loyaltyId,
            |  name,
            |  payload
            |FROM shopperLoyaltyCards
            |WHERE userId = ?
            |  AND chainId = ?
            """.trimMargin(),
        binders = {
          bindString(1, userId)
          bindString(2, chainId)
        },
        parameters = 2
      )
    }

    /**
     * Labels the query by its statement name in logs and errors.
     */
    override fun toString(): String = "ShopperLoyaltyCards.sq:selectByUserAndChain"
  }
}
