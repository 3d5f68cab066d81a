package app.loyalty.data

import app.support.ProductMappers
import scanning.BarcodeSymbology
import scanning.ProvisioningStatus
import scanning.Reward
import scanning.ScannablePayload
import scanning.ScannedCode

/**
 * An issued reward's code as the cache stores it, joined to its cached reward. A missing
 * provisioning status reads as the network model's does for an absent one.
 */
data class CachedScannedCode(
    override val reward: Reward,
    override val rawValue: String,
    override val payload: ScannablePayload,
    override val symbology: BarcodeSymbology,
    override val formattedValue: String?,
    private val chainProvisioningStatus: ProvisioningStatus?,
    private val storeProvisioningStatus: ProvisioningStatus?,
    override val codeLabel: String?
) : ScannedCode {
    override val provisioningResult: ProvisioningStatus
        get() = chainProvisioningStatus
            ?: ProductMappers.provisioningStatusFromName(ProvisioningStatus.ProvisioningStatusValues, null)

    override val provisioningStatus: ProvisioningStatus
        get() = storeProvisioningStatus
            ?: ProductMappers.provisioningStatusFromName(ProvisioningStatus.ProvisioningStatusValues, null)
}
