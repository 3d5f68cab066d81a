/*
 * Binds the insert's six one-based parameters in column order: userId, chainId, barcodeType,
 * loyaltyId, name and payload. The barcode symbology is first encoded to text through the
 * database's adapter.
 */
package app.loyalty2

import com.squareup.sqldelight.db.SqlPreparedStatement
import scanning.BarcodeSymbology

class InsertCardBinder(
    val userId: String,
    val chainId: String,
    val queries: ShopperLoyaltyCardsQueries,
    val barcodeType: BarcodeSymbology,
    val loyaltyId: String,
    val name: String,
    val payload: String,
  ): Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(
      index = 1,
      string = userId
    )
    statement.bindString(
      index = 2,
      string = chainId
    )
    // The same adapter's decode is what CursorMapper uses on reads, so stored and read barcode
    // values correspond.
    statement.bindString(
      index = 3, string = queries.database.shopperLoyaltyCardsAdapter.barcodeTypeAdapter.encode(
                    barcodeType
                  )
    )
    statement.bindString(
      index = 4,
      string = loyaltyId
    )
    statement.bindString(
      index = 5,
      string = name
    )
    statement.bindString(
      index = 6,
      string = payload
    )
  }
}
