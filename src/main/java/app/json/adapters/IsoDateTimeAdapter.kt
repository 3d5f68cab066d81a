/*
 * Converts java.util.Date to and from JSON strings with date, time and milliseconds but no zone,
 * such as 2022-01-09T01:01:01.735, read and written in the JVM's default time zone. Null passes
 * through as JSON null.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

//"2022-01-09T01:01:01.735
internal object IsoDateTimeAdapter : JsonAdapter<Date?>() {
    /**
     * Each thread gets its own SimpleDateFormat because instances are not safe to share, and parse
     * throws ParseException on text that does not match the pattern.
     */
    private val formatter: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
    }

    override fun fromJson(reader: JsonReader): Date? {
        val peek = reader.peek()
        if (peek == JsonReader.Token.NULL) {
            return null
        }
        if (peek != JsonReader.Token.STRING) {
            throw IllegalStateException("expected ${JsonReader.Token.STRING} but was $peek for location ${reader.path}")
        }

        val date = reader.nextString()
        return formatter.get().parse(date)
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            val date = formatter.get().format(value)
            writer.value(date)
        }
    }
}
