/*
 * Posts a PurchaseReward mutation without signing in, using a bare OkHttp client against the
 * backend's GraphQL endpoint. It then parses the raw reply with a Moshi that has
 * GraphqlAdapterFactory registered. The checks cover the null data and the single error's message,
 * location and path. They also check that GraphqlErrorException keeps the same list and takes the
 * error's toString as its message.
 */
package graphql.adapters

import app.graphql.GraphqlErrorException
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardMutationResponse
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import testsupport.BackendStandIn

/** A reply whose root field fails: its errors list, read by the app's adapters, becomes the app's error. */
class GraphqlErrorReplyTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun failedRootFieldGivesNoDataAndTheErrorsWithWhereTheyHappened() {
        val body = """{"operationName":"PurchaseReward","query":"mutation PurchaseReward {\n  purchaseReward(rewardCanonicalId: \"r-1\") { ledgerVersion }\n}"}"""
        // No authorization header is added, so the backend treats the call as coming from a user
        // who is not signed in.
        val reply = OkHttpClient().newCall(
            Request.Builder().url("${backend.baseUrl}/graphql").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.body!!.string() }

        val moshi = Moshi.Builder().add(GraphqlAdapterFactory).build()
        val response = moshi.adapter(GraphqlPurchaseRewardMutationResponse::class.java).fromJson(reply)!!

        assertNull(response.data)
        val error = response.errors!!.single()
        assertEquals("Unauthorized: a signed-in user is required.", error.message)
        assertEquals(2 to 3, error.locations.single().let { it.line to it.column })
        assertEquals(listOf("purchaseReward"), error.path)
        assertEquals(response.errors, GraphqlErrorException(response.errors!!).errors)
        assertEquals(error.toString(), GraphqlErrorException(response.errors!!).message)
    }
}
