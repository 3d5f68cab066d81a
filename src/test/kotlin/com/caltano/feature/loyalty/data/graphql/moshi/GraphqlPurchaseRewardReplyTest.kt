/*
 * Reads GraphqlPurchaseRewardMutationResponseData with a plain Moshi. It checks the mapped reward
 * and its derived caption fields, and the errors for a forbidden null and for a missing required
 * field.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The purchaseReward mutation's reply, read by its generated adapters as Moshi finds them. */
class GraphqlPurchaseRewardReplyTest {
    private val adapter = Moshi.Builder().build().adapter(GraphqlPurchaseRewardMutationResponseData::class.java)

    @Test
    fun replyBecomesTheRewardCaption() {
        // The extra unknown key is ignored, and the absent errorCodes becomes the empty list in
        // the expected value.
        val reply = adapter.fromJson(
            """{"purchaseReward":{"ledgerVersion":42,"rewardInstanceId":"ri-7","scannablePayload":"99123","unknown":1}}"""
        )!!.purchaseReward

        assertEquals(GraphqlPurchaseReward(emptyList(), 42L, "ri-7", "99123"), reply)
        // The caption fields are derived from the reply: the title is scannablePayload, the
        // subtitle is rewardInstanceId, and expiryMillis is ledgerVersion.
        assertEquals("99123", reply.title)
        assertEquals("ri-7", reply.subtitle)
        assertEquals(42L, reply.expiryMillis)
    }

    @Test
    fun nullWhereTheSchemaForbidsItFails() {
        val e = assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"purchaseReward":{"ledgerVersion":1,"rewardInstanceId":null,"scannablePayload":"x"}}""")
        }
        // The message carries the JSON path of the field that held the null.
        assertTrue(e.message, e.message!!.contains("\$.purchaseReward.rewardInstanceId"))
    }

    @Test
    fun missingRequiredFieldFails() {
        val e = assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"purchaseReward":{"errorCodes":["E1"],"rewardInstanceId":"r","scannablePayload":"x"}}""")
        }
        // errorCodes is present in this reply, so ledgerVersion is the only missing field the
        // message can name.
        assertTrue(e.message, e.message!!.startsWith("Required value 'ledgerVersion' missing"))
    }
}
