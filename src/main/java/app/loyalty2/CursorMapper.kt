/*
 * Maps one row of the shopper card select to a SelectByUserAndChain. It decodes column 0 through
 * the database's barcode adapter and passes it with columns 1 to 3 to mapper; a null column
 * throws.
 */
package app.loyalty2

import app.loyalty.data.SelectByUserAndChain
import com.squareup.sqldelight.db.SqlCursor
import scanning.BarcodeSymbology

class CursorMapper(
    val mapper: (BarcodeSymbology, String, String, String) -> SelectByUserAndChain,
    val queries: ShopperLoyaltyCardsQueries,
  ): Function1<SqlCursor, SelectByUserAndChain> {
  override fun invoke(cursor: SqlCursor): SelectByUserAndChain = mapper(
    queries.database.shopperLoyaltyCardsAdapter.barcodeTypeAdapter.decode(cursor.getString(0)!!),
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!
  )
}
