/*
 * Converts java.util.Date to and from JSON strings with a space between the date and the time and
 * a fractional second, in the JVM's default time zone. fromJson normalises the fraction through
 * padFraction before the per-thread SimpleDateFormat parses it, toJson formats with that same
 * instance, and null passes through as JSON null.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

//"2022-01-09 01:01:01.7"
internal object SpacedDateTimeAdapter : JsonAdapter<Date?>() {

    private val formatter: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
        // Pattern "S" parses any count of digits as milliseconds, so fromJson pads ".7" to ".700".
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")
    }

    override fun fromJson(reader: JsonReader): Date? {
        val peek = reader.peek()
        if (peek == JsonReader.Token.NULL) {
            return null
        }
        if (peek != JsonReader.Token.STRING) {
            throw IllegalStateException("expected ${JsonReader.Token.STRING} but was $peek for location ${reader.path}")
        }

        val date = padFraction(reader.nextString())
        return formatter.get()!!.parse(date)
    }

    // Right-pads a one- or two-digit fraction to three digits so that it reads as milliseconds.
    private fun padFraction(text: String): String {
        val dot = text.lastIndexOf('.')
        if (dot < 0) return text
        // Example: for "2022-01-09 01:01:01.7" the last dot sits at index 19 and one digit
        // follows, so end is 21 and "00" is inserted there, giving ".700". Any text after the
        // digits is kept.
        val digits = text.substring(dot + 1).takeWhile { it.isDigit() }.length
        val end = dot + 1 + digits
        return if (digits in 1..2) StringBuilder(text).insert(end, "0".repeat(3 - digits)).toString() else text
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            val dateString = formatter.get()!!.format(value)
            writer.value(dateString)
        }
    }
}
