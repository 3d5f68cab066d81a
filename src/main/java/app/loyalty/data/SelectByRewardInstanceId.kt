/*
 * Carries one result row as an immutable data class: barcode type and payload are always present,
 * while both provisioning statuses, expiration and the requested store id may be null.
 */
package app.loyalty.data

import scanning.BarcodeSymbology
import scanning.ProvisioningStatus
import scanning.ScannablePayload

data class SelectByRewardInstanceId(
    val barcodeType: BarcodeSymbology,
    val chainProvisioningStatus: ProvisioningStatus?,
    val expiration: String?,
    val requestedStoreId: String?,
    val scannablePayload: ScannablePayload,
    val storeProvisioningStatus: ProvisioningStatus?,
) {
    /**
     * Prints one field per line inside brackets; a null field prints as the text null.
     */
    override fun toString(): String = """
  |SelectByRewardInstanceId [
  |  barcodeType: $barcodeType
  |  chainProvisioningStatus: $chainProvisioningStatus
  |  expiration: $expiration
  |  requestedStoreId: $requestedStoreId
  |  scannablePayload: $scannablePayload
  |  storeProvisioningStatus: $storeProvisioningStatus
  |]
  """.trimMargin()
}
