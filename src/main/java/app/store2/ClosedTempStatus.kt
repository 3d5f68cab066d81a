/*
 * StoreStatus whose status reads "CLOSED_TEMP", which isOpen treats as not open.
 */
package app.store2

import java.time.OffsetDateTime

internal class ClosedTempStatus(time: OffsetDateTime?) : StoreStatus {
    override val status: String get() = "CLOSED_TEMP"
}
