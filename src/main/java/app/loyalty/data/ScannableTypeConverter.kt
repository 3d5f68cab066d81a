/*
 * Column adapter that keeps a ProvisioningStatus in a text column, converting it to a name and
 * back through ProductMappers.
 */
package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import app.support.ProductMappers
import scanning.ProvisioningStatus

class ScannableTypeConverter : ColumnAdapter<ProvisioningStatus, String> {
    /**
     * Decoding hands the stored text to ProductMappers along with
     * ProvisioningStatus.ProvisioningStatusValues.
     */
    override fun decode(databaseValue: String): ProvisioningStatus =
        ProductMappers.provisioningStatusFromName(ProvisioningStatus.ProvisioningStatusValues, databaseValue)

    override fun encode(value: ProvisioningStatus): String =
        ProductMappers.provisioningStatusName(value)
}
