/*
 * Converts java.time.LocalDate to and from ISO dates such as 2022-01-09 held in JSON strings, and
 * maps JSON null to and from Kotlin null.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal object LocalDateAdapter : JsonAdapter<LocalDate>() {

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader) = when (val peek = reader.peek()) {
        JsonReader.Token.STRING -> LocalDate.parse(reader.nextString())
        JsonReader.Token.NULL -> null
        else -> throw IllegalArgumentException(
            "expected token ${JsonReader.Token.STRING}, but found $peek"
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(DateTimeFormatter.ISO_LOCAL_DATE.format(value))
        }
    }
}
