/*
 * Converts java.util.Date to and from JSON numbers of epoch milliseconds, shifting by the default
 * time zone's offset in each direction, and maps JSON null to and from Kotlin null.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Date
import java.util.TimeZone

internal object EpochMillisDateAdapter : JsonAdapter<Date?>() {

    override fun fromJson(reader: JsonReader): Date? {
        val peek = reader.peek()
        if (peek == JsonReader.Token.NULL) {
            return null
        }
        if (peek != JsonReader.Token.NUMBER) {
            throw IllegalStateException("expected ${JsonReader.Token.NUMBER} but was $peek for location ${reader.path}")
        }
        // Reading through a double accepts fractional numbers and truncates them toward zero.
        val epochMillis = reader.nextDouble().toLong()

        val defaultTimeZoneOffset = TimeZone.getDefault().getOffset(epochMillis)
        // Example: with the default zone at UTC+1 (offset 3,600,000), reading 3,600,000 yields
        // Date(0), and toJson adds the offset back.
        val correctedTime = epochMillis - defaultTimeZoneOffset

        return Date(correctedTime)
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            val defaultTimeZoneOffset = TimeZone.getDefault().getOffset(value.time)
            writer.value(value.time + defaultTimeZoneOffset)
        }
    }
}
