/*
 * Reads and writes GraphqlLoyaltyCard as a JSON object with Moshi. fromJson collects the four
 * string fields and uses mask0 to track whether barcodeType was supplied. If it was, the primary
 * constructor is called. If not, the Kotlin defaults constructor is used so that
 * barcodeSymbologyStr takes its declared default. toJson writes every field back under its JSON
 * name, with barcodeSymbologyStr written as barcodeType.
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

class GraphqlLoyaltyCardJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlLoyaltyCard>() {
    /**
     * One non-null string adapter serves all four fields, since none of them may be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "barcodeSymbologyStr")

    /**
     * The index order must match the branches in fromJson. barcodeType is index 0, which is also
     * its parameter position and therefore its bit in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "barcodeType",
        "loyaltyId",
        "payload",
        "name"
    )

    override fun toString() = "GeneratedJsonAdapter(${GraphqlLoyaltyCard::class.simpleName})"

    override fun fromJson(reader: JsonReader): GraphqlLoyaltyCard {
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0: Int = -1

        var barcodeSymbologyStr: String? = null
        var loyaltyId: String? = null
        var payload: String? = null
        var name: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    barcodeSymbologyStr = (stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("barcodeSymbologyStr", "barcodeType", reader)
                    )

                    // Clears bit 0, taking mask0 from -1 to -2. No other bit is touched, so -2
                    // means barcodeType was present and -1 means it was absent.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // An explicit JSON null fails here with unexpectedNull, while an absent key is
                // reported after the loop with missingProperty.
                1 -> loyaltyId = (stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("loyaltyId", "loyaltyId", reader)
                )
                2 -> payload = (stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("payload", "payload", reader)
                )
                3 -> name = (stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("name", "name", reader)
                )
                -1 -> {
                    // An unknown key and its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -2 means all four values were read, so barcodeSymbologyStr can be cast to non-null. For
        // example, {"barcodeType":"X","loyaltyId":"1","payload":"p","name":"n"} takes this branch.
        return when (mask0) {
            -2 -> {
                GraphqlLoyaltyCard(
                    barcodeSymbologyStr = (barcodeSymbologyStr as String),

                    loyaltyId = (loyaltyId ?:
                        throw missingProperty("loyaltyId", "loyaltyId", reader)
                    ),

                    payload = (payload ?:
                        throw missingProperty("payload", "payload", reader)
                    ),

                    name = (name ?:
                        throw missingProperty("name", "name", reader)
                    )
                )
            }
            else -> {
                // Reached only when barcodeType was absent. Because bit 0 is still set in the mask
                // passed below, the constructor uses the declared default,
                // ProductMappers.barcodeFormatName(BarcodeSymbology.DEFAULT), instead of the null
                // argument. The looked-up constructor is cached in constructorRef.
                @Suppress("UNCHECKED_CAST")
                constructorRef = (constructorRef ?:
                    GraphqlLoyaltyCard::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).apply { constructorRef = this }
                ) as Constructor<GraphqlLoyaltyCard>

                // Required fields are checked in the order loyaltyId, payload, name. For example,
                // {"loyaltyId":"1"} fails with missingProperty on payload.
                constructorRef!!.newInstance(
                    barcodeSymbologyStr,

                    (loyaltyId ?:
                        throw missingProperty("loyaltyId", "loyaltyId", reader)
                    ),

                    (payload ?:
                        throw missingProperty("payload", "payload", reader)
                    ),

                    (name ?:
                        throw missingProperty("name", "name", reader)
                    ),

                    mask0,

                    null as DefaultConstructorMarker?
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: GraphqlLoyaltyCard?) {
        // A null value fails with a NullPointerException carrying this message.
        val it: GraphqlLoyaltyCard = Objects.requireNonNull<GraphqlLoyaltyCard>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.run {
            beginObject()
            name("barcodeType")
            stringAdapter.toJson(writer, it.barcodeSymbologyStr)
            name("loyaltyId")
            stringAdapter.toJson(writer, it.loyaltyId)
            name("payload")
            stringAdapter.toJson(writer, it.payload)
            name("name")
            stringAdapter.toJson(writer, it.name)
            endObject()
        }
    }

    @Volatile private var constructorRef: Constructor<GraphqlLoyaltyCard>? = null
}
