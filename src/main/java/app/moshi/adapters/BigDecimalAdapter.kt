package app.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.math.BigDecimal

internal object BigDecimalAdapter : JsonAdapter<BigDecimal>() {

    override fun fromJson(reader: JsonReader): BigDecimal? {
        return when (val token = reader.peek()) {
            JsonReader.Token.NULL -> null
            JsonReader.Token.STRING -> BigDecimal(reader.nextString())
            // A JSON number is read as its literal text, so long or very precise numbers keep their digits;
            // a quoted string keeps every digit exactly.
            JsonReader.Token.NUMBER -> BigDecimal(reader.nextString())
            else -> error(
                "expected ${JsonReader.Token.STRING} or ${JsonReader.Token.NUMBER}" +
                    " but was $token for location ${reader.path}"
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BigDecimal?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // Written as a plain string without exponent notation, so fromJson reads it back
            // through the STRING branch unchanged.
            writer.value(value.toPlainString())
        }
    }
}
