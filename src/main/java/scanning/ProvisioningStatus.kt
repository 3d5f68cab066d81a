package scanning

object ProvisioningStatusValues {
  /**
   * Shared instances for -1 through 3; equality compares the ordinal.
   */
  val VALUE_NEG_1: ProvisioningStatus = ProvisioningStatusValue(-1)
  val VALUE_0: ProvisioningStatus = ProvisioningStatusValue(0)
  val VALUE_1: ProvisioningStatus = ProvisioningStatusValue(1)
  val VALUE_2: ProvisioningStatus = ProvisioningStatusValue(2)
  val VALUE_3: ProvisioningStatus = ProvisioningStatusValue(3)
}

interface ProvisioningStatus {
  /**
   * The statuses by name. The numbers behind them never leave the process: JSON and the database
   * hold the names (see ProductMappers.provisioningStatusName and provisioningStatusFromName).
   */
  object ProvisioningStatusValues {
    @JvmField val UNRECOGNIZED: ProvisioningStatus = scanning.ProvisioningStatusValues.VALUE_NEG_1
    @JvmField val DEPROVISIONED: ProvisioningStatus = scanning.ProvisioningStatusValues.VALUE_0
    @JvmField val DEPROVISIONING: ProvisioningStatus = scanning.ProvisioningStatusValues.VALUE_1
    @JvmField val PROVISIONED: ProvisioningStatus = scanning.ProvisioningStatusValues.VALUE_2
    @JvmField val PROVISIONING: ProvisioningStatus = scanning.ProvisioningStatusValues.VALUE_3
  }

  companion object {
    private fun begin(): Int {
      return 0
    }

    /**
     * Always 0.
     */
    val initial = begin()
  }

}
