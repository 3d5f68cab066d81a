/*
 * Wraps one issued reward from GraphQL JSON and presents it as a ScannedCode. Moshi fills the
 * constructor properties. The overrides turn the stored strings into scanning types on each read:
 * the payload string becomes a new ScannablePayloadValue. The two provisioning status strings and
 * the barcode name go through ProductMappers lookups against their value sets.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support.ProductMappers
import scanning.BarcodeSymbology
import scanning.ProvisioningStatus
import scanning.Reward
import scanning.ScannablePayload
import scanning.ScannablePayloadValue
import scanning.ScannedCode

@JsonClass(
    generateAdapter = true
)
/**
 * When barcodeType is missing from the JSON, the default built from Symbologies.NONE is used.
 * scannablePayload, rewardInstanceId and reward have no default and must be present.
 */
data class GraphqlIssuedReward(
    @Json(name = "chainProvisioningStatus") val chainProvisioningStatus: String?,
    val expiryDateTime: String?,
    val requestedStoreId: String?,
    override val reward: GraphqlReward,
    val rewardInstanceId: String,
    @Json(name = "barcodeType") val barcodeSymbologyStr: String = ProductMappers.barcodeFormatName(BarcodeSymbology.Symbologies.NONE),
    @Json(name = "scannablePayload") val scannablePayloadStr: String,
    @Json(name = "storeProvisioningStatus") val storeProvisioningStatus: String?
) : ScannedCode {

    override val codeLabel: String?
        get() = requestedStoreId

    override val formattedValue: String?
        get() = expiryDateTime

    override val payload: ScannablePayload
        get() = ScannablePayloadValue(scannablePayloadStr)

    /**
     * provisioningResult comes from the chain status and provisioningStatus from the store status,
     * both through the same lookup.
     */
    override val provisioningResult: ProvisioningStatus
        get() = ProductMappers.provisioningStatusFromName(ProvisioningStatus.ProvisioningStatusValues, chainProvisioningStatus)

    override val provisioningStatus: ProvisioningStatus
        get() = ProductMappers.provisioningStatusFromName(ProvisioningStatus.ProvisioningStatusValues, storeProvisioningStatus)

    override val rawValue: String
        get() = rewardInstanceId

    val rewardData: Reward
        get() = reward

    override val symbology: BarcodeSymbology
        get() = ProductMappers.barcodeFormatFromName(BarcodeSymbology.Symbologies, barcodeSymbologyStr)
}
