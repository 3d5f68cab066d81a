/*
 * Converts java.time.DayOfWeek to and from JSON. Reading accepts either an enum constant name or a
 * day number; writing always emits a number, with Sunday as 0 and Monday to Saturday as their ISO
 * values 1 to 6.
 */
package app.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.DayOfWeek

internal object DayOfWeekAdapter : JsonAdapter<DayOfWeek?>() {

    override fun fromJson(reader: JsonReader): DayOfWeek? {
        return when (val token = reader.peek()) {
            JsonReader.Token.NULL -> null
            // valueOf needs the exact upper-case constant name, such as "MONDAY"; any other text
            // throws IllegalArgumentException.
            JsonReader.Token.STRING -> DayOfWeek.valueOf(reader.nextString())
            JsonReader.Token.NUMBER -> {
                // nextInt fails on a non-integer such as 1.5, and values outside 0 to 7, such as
                // 8, reach DayOfWeek.of, which throws DateTimeException.
                when (val intValue = reader.nextInt()) {
                    0, 7 -> DayOfWeek.SUNDAY  // both 0 and 7 are read as Sunday
                    else -> DayOfWeek.of(intValue)
                }
            }
            else -> error(
                "expected ${JsonReader.Token.STRING} or ${JsonReader.Token.NUMBER} " +
                    "where the number is an int" +
                    " but was $token for location ${reader.path}"
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DayOfWeek?) {
        if (value == null) {
            writer.nullValue()
        } else {
            when (value) {
                DayOfWeek.SUNDAY -> writer.value(0L) // Sunday is written as 0
                else -> writer.value(value.value)
            }
        }
    }
}
