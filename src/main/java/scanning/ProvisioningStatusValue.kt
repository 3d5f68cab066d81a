/*
 * Wraps a provisioning status ordinal, and equals and hashCode depend only on it, so two instances
 * built from 2 (PROVISIONED) compare equal.
 */
package scanning

class ProvisioningStatusValue(
    val ordinal: Int
) : ProvisioningStatus {
  override fun equals(other: Any?): Boolean {
    val first = this.ordinal
    return (other is ProvisioningStatusValue
        && first == other.ordinal)
  }

  override fun toString(): String {
    return """RewardProvisioningStatusValue(ordinal=$ordinal)"""
  }

  override fun hashCode(): Int {
    return ordinal
  }

}
