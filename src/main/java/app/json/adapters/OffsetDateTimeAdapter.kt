/*
 * Converts java.time.OffsetDateTime to and from ISO strings that carry an offset, such as
 * 2022-01-09T01:01:01.735+01:00, and maps JSON null to and from Kotlin null.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

internal object OffsetDateTimeAdapter : JsonAdapter<OffsetDateTime>() {

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader) = when (val peek = reader.peek()) {
        // The parsed offset is kept as given rather than converted to UTC, and toJson writes it
        // back unchanged.
        JsonReader.Token.STRING -> OffsetDateTime.parse(reader.nextString())
        JsonReader.Token.NULL -> null
        else -> throw IllegalArgumentException(
            "expected token ${JsonReader.Token.STRING}, but found $peek"
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: OffsetDateTime?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value))
        }
    }
}
