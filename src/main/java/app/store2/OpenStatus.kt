/*
 * StoreStatus whose status reads "OPEN", the only value isOpen treats as open.
 */
package app.store2

import java.time.OffsetDateTime

internal class OpenStatus(time: OffsetDateTime?) : StoreStatus {
    override val status: String get() = "OPEN"
}
