/*
 * Plain data holder that pairs a scannable payload with its barcode symbology as a
 * ScanResultSource.
 */
package app.loyalty.data

import scanning.BarcodeSymbology
import scanning.ScanResultSource
import scanning.ScannablePayload

data class RewardPayloadImpl(override val payload: ScannablePayload,
    override val symbology: BarcodeSymbology
) : ScanResultSource {

}
