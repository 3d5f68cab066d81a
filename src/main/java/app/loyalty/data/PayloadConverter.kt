/*
 * Column adapter that stores a ScannablePayload as its raw string: encoding reads value, and
 * decoding wraps the text in a new ScannablePayloadValue.
 */
package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import scanning.ScannablePayload
import scanning.ScannablePayloadValue

class PayloadConverter(private val defaults: ScannablePayload.Defaults) : ColumnAdapter<ScannablePayload, String> {
    override fun decode(databaseValue: String): ScannablePayload {
        return ScannablePayloadValue(databaseValue)
    }

    override fun encode(value: ScannablePayload): String =
        value.value
}
