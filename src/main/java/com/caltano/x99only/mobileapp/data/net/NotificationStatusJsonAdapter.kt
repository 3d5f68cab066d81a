/*
 * Converts NotificationStatus to and from JSON with Moshi, using the wire names newCoupon,
 * new99Deal and upcomingDeal. Reading collects each flag into a nullable local and builds the
 * object only when all three were found. Writing emits the three names in a fixed order.
 */
package com.caltano.x99only.mobileapp.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class NotificationStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NotificationStatus>() {
    /**
     * The order here sets the index that selectName returns, so it must match the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "newCoupon",
        "new99Deal",
        "upcomingDeal"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "newCoupon"
    )

    override fun fromJson(reader: JsonReader): NotificationStatus {
        reader.beginObject()
        var newCoupon: Boolean? = null
        var newDeals: Boolean? = null
        var upcomingDeals: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null throws with both the Kotlin and JSON names; if a key repeats,
                // its last value wins.
                0 -> newCoupon = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "newCoupon", "newCoupon", reader
                )
                1 -> newDeals = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "newDeals", "new99Deal", reader
                )
                2 -> upcomingDeals = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "upcomingDeals", "upcomingDeal", reader
                )
            }
        }
        reader.endObject()

        // Any absent key fails, so {"newCoupon":true,"new99Deal":false} throws for upcomingDeal.
        return NotificationStatus(
            newCoupon = newCoupon ?: throw Util.missingProperty(
                "newCoupon", "newCoupon", reader
            ),
            newDeals = newDeals ?: throw Util.missingProperty(
                "newDeals", "new99Deal", reader
            ),
            upcomingDeals = upcomingDeals ?: throw Util.missingProperty(
                "upcomingDeals", "upcomingDeal", reader
            )
        )

    }

    override fun toJson(writer: JsonWriter, value_: NotificationStatus?) {
        val value = Objects.requireNonNull<NotificationStatus>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("newCoupon")
        booleanAdapter.toJson(writer, value.newCoupon)
        writer.name("new99Deal")
        booleanAdapter.toJson(writer, value.newDeals)
        writer.name("upcomingDeal")
        booleanAdapter.toJson(writer, value.upcomingDeals)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotificationStatus)"
}
