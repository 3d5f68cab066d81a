package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter

/**
 * Stores a byte-sized code (fulfillment type, price level, shopper price type) in an INTEGER
 * column.
 */
class StringIdAdapter : ColumnAdapter<Byte, Long> {
    override fun decode(databaseValue: Long): Byte = databaseValue.toByte()

    override fun encode(value: Byte): Long = value.toLong()
}
