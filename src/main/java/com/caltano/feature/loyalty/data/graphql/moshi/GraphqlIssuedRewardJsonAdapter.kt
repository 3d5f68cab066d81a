/*
 * Converts GraphqlIssuedReward objects to and from JSON objects with Moshi. fromJson reads the
 * object key by key and hands each value to one of three delegate adapters, picked by whether that
 * field may be null. It then checks the required fields and builds the object. If "barcodeType"
 * was present, it calls the primary constructor. Otherwise it goes through the Kotlin defaults
 * constructor, driven by the bitmask in mask0. toJson writes all eight fields back under the same
 * JSON names. The reflective constructor is looked up lazily and kept in constructorRef for later
 * calls.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.util.Objects
import kotlin.jvm.internal.DefaultConstructorMarker

class GraphqlIssuedRewardJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlIssuedReward>() {
    /**
     * Serves the four optional fields (chainProvisioningStatus, expiryDateTime, requestedStoreId
     * and storeProvisioningStatus), so a JSON null there is stored as null instead of failing.
     */
    private val stringOfNullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "chainStatus")
    private val graphqlRewardAdapter: JsonAdapter<GraphqlReward> = moshi.adapter(GraphqlReward::class.java, emptySet(), "reward")
    /**
     * Serves the fields that must not be null; fromJson turns a JSON null read through it into an
     * unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rewardInstanceId")

    /**
     * The position of each name is the index selectName returns, so this order must match the
     * branches in fromJson. Note that barcodeSymbologyStr and scannablePayloadStr are read from
     * "barcodeType" and "scannablePayload".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "chainProvisioningStatus",
        "expiryDateTime",
        "requestedStoreId",
        "reward",
        "rewardInstanceId",
        "barcodeType",
        "scannablePayload",
        "storeProvisioningStatus"
    )

    override fun toString() = "GeneratedJsonAdapter(${GraphqlIssuedReward::class.simpleName})"

    /**
     * Every field starts as null, so an absent key can still be detected after the loop. A
     * repeated key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): GraphqlIssuedReward {
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0: Int = -1

        var chainProvisioningStatus: String? = null
        var expiryDateTime: String? = null
        var requestedStoreId: String? = null
        var reward: GraphqlReward? = null
        var rewardInstanceId: String? = null
        var barcodeSymbologyStr: String? = null
        var scannablePayloadStr: String? = null
        var storeProvisioningStatus: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> chainProvisioningStatus = stringOfNullableStringAdapter.fromJson(reader)
                1 -> expiryDateTime = stringOfNullableStringAdapter.fromJson(reader)
                2 -> requestedStoreId = stringOfNullableStringAdapter.fromJson(reader)
                // Required field: an explicit JSON null fails here at once, while an absent key is
                // caught only after the loop by missingProperty.
                3 -> reward = (graphqlRewardAdapter.fromJson(reader) ?:
                    throw unexpectedNull("reward", "reward", reader)
                )
                4 -> rewardInstanceId = (stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("rewardInstanceId", "rewardInstanceId", reader)
                )
                5 -> {
                    barcodeSymbologyStr = (stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("barcodeSymbologyStr", "barcodeType", reader)
                    )

                    // Clears bit 5, the position of barcodeType among the constructor parameters,
                    // taking mask0 from -1 to -33. No other bit is ever cleared, so mask0 ends as
                    // either -1 or -33.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> scannablePayloadStr = (stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("scannablePayloadStr", "scannablePayload", reader)
                )
                7 -> storeProvisioningStatus = stringOfNullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped along with its value, so extra fields in the
                    // response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -33 means barcodeType was read, so every value is known and the primary constructor can
        // be called directly. The cast of barcodeSymbologyStr cannot fail, because the bit is
        // cleared only in the same branch that assigns it.
        return when (mask0) {
            -33 -> {
                GraphqlIssuedReward(
                    chainProvisioningStatus = chainProvisioningStatus,
                    expiryDateTime = expiryDateTime,
                    requestedStoreId = requestedStoreId,

                    reward = (reward ?:
                        throw missingProperty("reward", "reward", reader)
                    ),

                    rewardInstanceId = (rewardInstanceId ?:
                        throw missingProperty("rewardInstanceId", "rewardInstanceId", reader)
                    ),

                    barcodeSymbologyStr = (barcodeSymbologyStr as String),

                    scannablePayloadStr = (scannablePayloadStr ?:
                        throw missingProperty("scannablePayloadStr", "scannablePayload", reader)
                    ),

                    storeProvisioningStatus = storeProvisioningStatus
                )
            }
            else -> {
                // Reached only when barcodeType was absent and mask0 is still -1. The Kotlin
                // defaults constructor takes the eight values plus the mask and a marker. A set
                // bit in the mask asks it to use that parameter's declared default instead of the
                // value passed. The constructor is looked up on first use and stored through
                // apply, so later calls reuse it.
                @Suppress("UNCHECKED_CAST")
                constructorRef = (constructorRef ?:
                    GraphqlIssuedReward::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        GraphqlReward::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).apply { constructorRef = this }
                ) as Constructor<GraphqlIssuedReward>

                // Required values are checked in argument order (reward, rewardInstanceId,
                // scannablePayload), so the first one missing decides which error is thrown.
                constructorRef!!.newInstance(
                    chainProvisioningStatus,
                    expiryDateTime,
                    requestedStoreId,

                    (reward ?:
                        throw missingProperty("reward", "reward", reader)
                    ),

                    (rewardInstanceId ?:
                        throw missingProperty("rewardInstanceId", "rewardInstanceId", reader)
                    ),

                    barcodeSymbologyStr,

                    (scannablePayloadStr ?:
                        throw missingProperty("scannablePayloadStr", "scannablePayload", reader)
                    ),

                    storeProvisioningStatus,
                    mask0,

                    null as DefaultConstructorMarker?
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: GraphqlIssuedReward?) {
        // A null value fails with a NullPointerException carrying this message; writing a nullable
        // value needs the nullSafe wrapper.
        val it: GraphqlIssuedReward = Objects.requireNonNull<GraphqlIssuedReward>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Keys are written in a fixed order under the same JSON names that fromJson reads, so
        // fromJson can read this output back.
        writer.run {
            beginObject()
            name("chainProvisioningStatus")
            stringOfNullableStringAdapter.toJson(writer, it.chainProvisioningStatus)
            name("expiryDateTime")
            stringOfNullableStringAdapter.toJson(writer, it.expiryDateTime)
            name("requestedStoreId")
            stringOfNullableStringAdapter.toJson(writer, it.requestedStoreId)
            name("reward")
            graphqlRewardAdapter.toJson(writer, it.reward)
            name("rewardInstanceId")
            stringAdapter.toJson(writer, it.rewardInstanceId)
            name("barcodeType")
            stringAdapter.toJson(writer, it.barcodeSymbologyStr)
            name("scannablePayload")
            stringAdapter.toJson(writer, it.scannablePayloadStr)
            name("storeProvisioningStatus")
            stringOfNullableStringAdapter.toJson(writer, it.storeProvisioningStatus)
            endObject()
        }
    }

    @Volatile private var constructorRef: Constructor<GraphqlIssuedReward>? = null
}
