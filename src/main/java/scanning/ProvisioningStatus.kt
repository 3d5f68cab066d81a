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
