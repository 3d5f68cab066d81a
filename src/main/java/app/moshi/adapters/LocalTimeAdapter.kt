/*
 * Converts java.time.LocalTime to and from JSON. It reads either an ISO time string or a
 * two-element [hour, minute] array, and always writes the array form.
 */
package app.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.LocalTime

internal object LocalTimeAdapter : JsonAdapter<LocalTime>() {

    override fun fromJson(reader: JsonReader): LocalTime? {
        return when (val token = reader.peek()) {
            JsonReader.Token.NULL -> null
            JsonReader.Token.STRING -> LocalTime.parse(reader.nextString())
            // Exactly two ints are read, so [9, 30] gives 09:30. A third element makes endArray
            // throw, and an out-of-range hour or minute makes LocalTime.of throw.
            JsonReader.Token.BEGIN_ARRAY -> {
                reader.beginArray()
                val hour = reader.nextInt()
                val minute = reader.nextInt()
                reader.endArray()
                LocalTime.of(hour, minute)
            }
            else -> error("expected ${JsonReader.Token.STRING}, but was $token for location ${reader.path}")
        }
    }

    override fun toJson(writer: JsonWriter, value: LocalTime?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // Seconds and nanoseconds are dropped, so "09:30:15" read and then written becomes [9,
            // 30].
            writer.beginArray()
            writer.value(value.hour)
            writer.value(value.minute)
            writer.endArray()
        }
    }
}
