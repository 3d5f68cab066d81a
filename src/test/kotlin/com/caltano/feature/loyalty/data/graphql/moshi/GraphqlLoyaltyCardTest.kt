/*
 * Parses GraphqlLoyaltyCard with a plain Moshi and checks how barcodeType maps onto Symbologies.
 * It also checks that BarcodeSymbologyConverter returns every listed symbology unchanged after
 * encoding and decoding.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import app.loyalty.data.BarcodeSymbologyConverter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import scanning.BarcodeSymbology.Symbologies

/** The loyalty card's barcode symbology: read from the backend's names, kept in the cache by name. */
class GraphqlLoyaltyCardTest {
    private val adapter = Moshi.Builder().build().adapter(GraphqlLoyaltyCard::class.java)

    /**
     * When barcodeType is null the key is left out entirely, so card(null) tests a missing key
     * rather than a JSON null.
     */
    private fun card(barcodeType: String?) = adapter.fromJson(
        """{${barcodeType?.let { "\"barcodeType\":\"$it\"," }.orEmpty()}"loyaltyId":"40012345678","payload":"p","name":"Rewards Card"}"""
    )!!

    @Test
    fun backendNamesBecomeSymbologiesAndUnknownOnesUnrecognized() {
        assertEquals(Symbologies.UPC_A, card("UPC_A").symbology)
        assertEquals(Symbologies.ITF_CARTON_CODE_GTIN14, card("ITFCartonCode_Gtin14").symbology)
        // A missing type reads as QR_CODE, while an unlisted name such as PDF417 reads as
        // UNRECOGNIZED.
        assertEquals(Symbologies.QR_CODE, card(null).symbology)
        assertEquals(Symbologies.UNRECOGNIZED, card("PDF417").symbology)
        // rawValue comes from loyaltyId, not from payload.
        assertEquals("40012345678", card("UPC_A").rawValue)
    }

    @Test
    fun cachedSymbologiesReadBackAsWritten() {
        val converter = BarcodeSymbologyConverter()
        listOf(
            Symbologies.CODE_39, Symbologies.EAN_13, Symbologies.EAN_8, Symbologies.ITF_CARTON_CODE_GTIN14,
            Symbologies.QR_CODE, Symbologies.UPC_A, Symbologies.UPC_E, Symbologies.UNRECOGNIZED,
        ).forEach { assertEquals(it, converter.decode(converter.encode(it))) }
        // UNRECOGNIZED is stored under the string UNKNOWN and still decodes back to UNRECOGNIZED.
        assertEquals("UNKNOWN", converter.encode(Symbologies.UNRECOGNIZED))
    }
}
