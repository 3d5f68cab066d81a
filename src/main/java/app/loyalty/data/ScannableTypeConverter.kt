package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import mapping.fromStatusName
import mapping.toStatusName
import scanning.ProvisioningStatus

/**
 * Stores a provisioning status by name, so renaming a status changes how stored rows decode.
 */
class ScannableTypeConverter : ColumnAdapter<ProvisioningStatus, String> {
    override fun decode(databaseValue: String): ProvisioningStatus =
        ProvisioningStatus.fromStatusName(databaseValue)

    override fun encode(value: ProvisioningStatus): String =
        value.toStatusName()
}
