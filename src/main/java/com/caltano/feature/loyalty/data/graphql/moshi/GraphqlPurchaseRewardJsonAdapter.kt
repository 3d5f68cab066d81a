/*
 * Converts GraphqlPurchaseReward to and from a JSON object with Moshi. fromJson reads the four
 * keys in any order and records in a bitmask whether errorCodes appeared. It rejects a missing or
 * null ledgerVersion, rewardInstanceId or scannablePayload. It then builds the value through the
 * primary constructor or a reflected defaults constructor cached in a volatile field. toJson
 * writes the four keys in options order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GraphqlPurchaseRewardJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPurchaseReward>() {
    /**
     * Positions 0 to 3 in this list are the indexes selectName hands to the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "errorCodes",
        "ledgerVersion",
        "rewardInstanceId",
        "scannablePayload"
    )

    private val errorCodesAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "errorCodes"
    )

    private val ledgerVersionAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "ledgerVersion")

    /**
     * This one String adapter serves both rewardInstanceId and scannablePayload, for reading and
     * for writing.
     */
    private val rewardInstanceIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "rewardInstanceId")

    /**
     * Filled on the first defaults-constructor lookup; threads racing on an empty cache may each
     * look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GraphqlPurchaseReward>? = null

    /**
     * Declared nullable, but every path here either returns a new instance or throws.
     */
    override fun fromJson(reader: JsonReader): GraphqlPurchaseReward? {
        reader.beginObject()
        // All bits start set, and clearing bit 0 marks errorCodes, the first constructor
        // parameter, as read. It is the only bit touched, so mask ends as -1 or as -1 and 1.inv()
        // = -2.
        var mask = -1
        var errorCodes: List<String>? = null
        var ledgerVersion: Long? = null
        var rewardInstanceId: String? = null
        var scannablePayload: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for errorCodes throws rather than taking the empty-list default;
                    // only an absent key falls back to that default.
                    errorCodes =
                        errorCodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "errorCodes",
                            "errorCodes",
                            reader
                        )
                    mask = mask and 1.inv()
                }

                1 -> ledgerVersion =
                    ledgerVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ledgerVersion",
                        "ledgerVersion",
                        reader
                    )

                2 -> rewardInstanceId =
                    rewardInstanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rewardInstanceId",
                        "rewardInstanceId",
                        reader
                    )

                3 -> scannablePayload =
                    rewardInstanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scannablePayload",
                        "scannablePayload",
                        reader
                    )

                -1 -> {
                    // An unknown key and its value are skipped, however deeply the value is
                    // nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields are checked only after endObject, and an absent key throws
        // missingProperty.
        val finalLedgerVersion = ledgerVersion ?: throw Util.missingProperty(
            "ledgerVersion",
            "ledgerVersion",
            reader
        )
        val finalRewardInstanceId = rewardInstanceId ?: throw Util.missingProperty(
            "rewardInstanceId",
            "rewardInstanceId",
            reader
        )
        val finalScannablePayload = scannablePayload ?: throw Util.missingProperty(
            "scannablePayload",
            "scannablePayload",
            reader
        )

        val localConstructor = constructorRef
        // On this branch errorCodes was assigned a non-null list before bit 0 was cleared, so the
        // cast succeeds.
        return if (mask == -2) {
            // Every parameter with a default value was read, so the primary constructor is used
            GraphqlPurchaseReward(
                errorCodes as List<String>,
                finalLedgerVersion,
                finalRewardInstanceId,
                finalScannablePayload
            )
        } else {
            // The synthetic defaults constructor fills in the parameters that were not read
            val constructor = localConstructor ?: GraphqlPurchaseReward::class.java
                .getDeclaredConstructor(
                    MutableList::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { constructorRef = it }

            // Arguments follow the looked-up parameter types, where MutableList and List both map
            // to java.util.List. Example:
            // {"ledgerVersion":1,"rewardInstanceId":"a","scannablePayload":"b"} keeps mask -1 and
            // errorCodes null, and the set bit 0 makes the constructor use emptyList().
            constructor.newInstance(
                errorCodes,
                finalLedgerVersion,
                finalRewardInstanceId,
                finalScannablePayload,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws; otherwise all four keys are written.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlPurchaseReward?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorCodes")
        errorCodesAdapter.toJson(writer, value.errorCodes)

        writer.name("ledgerVersion")
        ledgerVersionAdapter.toJson(writer, value.ledgerVersion)

        writer.name("rewardInstanceId")
        rewardInstanceIdAdapter.toJson(writer, value.rewardInstanceId)

        writer.name("scannablePayload")
        rewardInstanceIdAdapter.toJson(writer, value.scannablePayload)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlPurchaseReward)"
}
