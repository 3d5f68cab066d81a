/*
 * Reads and writes GraphqlLoyaltySummaryPoints as a JSON object. expiresOn and source go through
 * one nullable String adapter, and points goes through a primitive Int adapter. fromJson fills
 * locals in any key order, skips unknown keys and insists on points once the object closes; toJson
 * writes all three keys.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlLoyaltySummaryPointsJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlLoyaltySummaryPoints>() {
    /**
     * Index 0 is expiresOn, 1 is points and 2 is source, matching the branches of the when in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expiresOn", "points", "source")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "expirationDateStr"
    )

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "points")

    override fun fromJson(reader: JsonReader): GraphqlLoyaltySummaryPoints {
        reader.beginObject()
        var points: Int? = null
        var expirationDateStr: String? = null
        var loyaltyPointSource: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> expirationDateStr = nullableStringAdapter.fromJson(reader)
                // A JSON null for points throws here, while a missing points key throws
                // missingProperty after endObject.
                1 -> points = integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points", reader)
                2 -> loyaltyPointSource = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent expiresOn or source stays null and is passed on as null, since those locals
        // start null and nothing else requires them.
        return GraphqlLoyaltySummaryPoints(expirationDateStr, points ?: throw Util.missingProperty("points", "points", reader), loyaltyPointSource)
    }

    /**
     * A null value throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlLoyaltySummaryPoints?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expiresOn")
        nullableStringAdapter.toJson(writer, value.expirationDateStr)

        writer.name("points")
        integerAdapter.toJson(writer, value.points)
        writer.name("source")

        nullableStringAdapter.toJson(writer, value.loyaltyPointSource)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlLoyaltySummaryPoints)"
}
