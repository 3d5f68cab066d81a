package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import mapping.fromSymbologyName
import mapping.toSymbologyName
import scanning.BarcodeSymbology

/**
 * Stores a symbology as its name string; decode and encode must stay inverse for stored rows to
 * read back.
 */
class BarcodeSymbologyConverter : ColumnAdapter<BarcodeSymbology, String> {
    override fun decode(databaseValue: String): BarcodeSymbology =
        BarcodeSymbology.fromSymbologyName(databaseValue)

    override fun encode(value: BarcodeSymbology): String =
        value.toSymbologyName()
}
