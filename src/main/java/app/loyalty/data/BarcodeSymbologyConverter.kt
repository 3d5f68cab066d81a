/*
 * Column adapter that keeps a BarcodeSymbology in a text column, turning it into a name and back
 * through ProductMappers.
 */
package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import app.support.ProductMappers
import scanning.BarcodeSymbology

class BarcodeSymbologyConverter : ColumnAdapter<BarcodeSymbology, String> {
    /**
     * Decoding hands the stored text to ProductMappers along with BarcodeSymbology.Symbologies.
     */
    override fun decode(databaseValue: String): BarcodeSymbology =
        ProductMappers.barcodeFormatFromName(BarcodeSymbology.Symbologies, databaseValue)

    override fun encode(value: BarcodeSymbology): String =
        ProductMappers.barcodeFormatName(value)
}
