/*
 * Builds a SelectByUserAndChain from the four card columns, taken in select order.
 */
package app.loyalty2

import app.loyalty.data.SelectByUserAndChain
import scanning.BarcodeSymbology

val LoyaltyCardFactory: (BarcodeSymbology, String, String, String) -> SelectByUserAndChain = { barcodeType, loyaltyId, name, payload ->
    SelectByUserAndChain(barcodeType,
        loyaltyId,
        name,
        payload)
}
