package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

//"2022-01-09 01:01:01.7"
internal object SpacedDateTimeAdapter : JsonAdapter<Date?>() {

    /**
     * SimpleDateFormat is not thread safe, so each thread gets its own instance.
     */
    private val formatter: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
        // Pattern "S" parses any count of millisecond digits, so ".7" reads as 7 ms, not 700 ms.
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

        val date = reader.nextString()
        // Parses in the device's default time zone; text that does not match throws
        // ParseException.
        return formatter.get()!!.parse(date)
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
