package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import scanning.BarcodeSymbology
import scanning.ProvisioningStatus
import scanning.ScannablePayload

/**
 * The issuedRewards table; its adapters turn the TEXT columns into the scanning types.
 */
object IssuedRewards {
    class Adapter(
        val barcodeTypeAdapter: ColumnAdapter<BarcodeSymbology, String>,
        val chainProvisioningStatusAdapter: ColumnAdapter<ProvisioningStatus, String>,
        val scannablePayloadAdapter: ColumnAdapter<ScannablePayload, String>,
        val storeProvisioningStatusAdapter: ColumnAdapter<ProvisioningStatus, String>,
    )
}
