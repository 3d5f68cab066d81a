/*
 * Row type returned by LoyaltyQueries.selectByUserAndChain: the card fields without the user and
 * chain keys, printed one per line.
 */
package app.loyalty.data

import scanning.BarcodeSymbology

data class SelectByUserAndChain(
    val barcodeType: BarcodeSymbology,
    val loyaltyId: String,
    val name: String,
    val payload: String,
) {
    override fun toString(): String = """
  |SelectByUserAndChain [
  |  barcodeType: $barcodeType
  |  loyaltyId: $loyaltyId
  |  name: $name
  |  payload: $payload
  |]
  """.trimMargin()
}
