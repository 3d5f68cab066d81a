/*
 * Holds a loyalty card as it arrives in the GraphQL JSON and exposes it as BarcodeDetails. The
 * loyalty ID is the raw barcode value and the payload is the display text. The symbology is
 * resolved from the barcodeType string, which falls back to the default symbology's name when the
 * key is absent.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support.ProductMappers
import scanning.BarcodeDetails
import scanning.BarcodeSymbology

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltyCard(
    @Json(name = "barcodeType")
    val barcodeSymbologyStr: String = ProductMappers.barcodeFormatName(BarcodeSymbology.DEFAULT),
    val loyaltyId: String,
    val payload: String,
    override val name: String
) : BarcodeDetails {
    override val rawValue: String
        get() = loyaltyId
    override val displayValue: String
        get() = payload
    /**
     * Recomputed from the stored string on every access.
     */
    override val symbology: BarcodeSymbology
        get() = ProductMappers.barcodeFormatFromName(BarcodeSymbology.Symbologies, barcodeSymbologyStr)
}
