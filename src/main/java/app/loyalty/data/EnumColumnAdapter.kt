/*
 * Stores RewardStatus values in a String column: encode writes the name from toStorageValue, and
 * decode maps a stored string back through fromStorageValue against
 * RewardStatus.RewardStatusValues.
 */
package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import app.support.ProductMappers.availabilityFromName as fromStorageValue
import app.support.ProductMappers.availabilityName as toStorageValue
import scanning.RewardStatus

internal class EnumColumnAdapter() : ColumnAdapter<RewardStatus, String> {
    public override fun encode(value: RewardStatus): String = toStorageValue(value)

    public override fun decode(fromDb: String): RewardStatus =
        fromStorageValue(RewardStatus.RewardStatusValues, fromDb)
}
