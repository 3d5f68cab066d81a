package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter

/**
 * The priceRows table; its adapters turn the INTEGER type and level columns into bytes.
 */
object PriceRows {
    class Adapter(
        val fulfillmentTypeAdapter: ColumnAdapter<Byte, Long>,
        val priceLevelAdapter: ColumnAdapter<Byte, Long>,
        val shopperPriceTypeAdapter: ColumnAdapter<Byte, Long>,
    )
}
