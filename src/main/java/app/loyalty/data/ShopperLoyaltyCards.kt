package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import scanning.BarcodeSymbology

/**
 * The shopperLoyaltyCards table; its adapter turns the barcodeType column into a symbology.
 */
object ShopperLoyaltyCards {
    class Adapter(
        val barcodeTypeAdapter: ColumnAdapter<BarcodeSymbology, String>,
    )
}
