package scanning

object RewardStatusValues {
  /**
   * Three defined values; others can still be constructed.
   */
  val VALUE_NEG_1: RewardStatus = RewardStatusValue(-1)
  val VALUE_0: RewardStatus = RewardStatusValue(0)
  val VALUE_1: RewardStatus = RewardStatusValue(1)
}

interface RewardStatus {
  /**
   * The statuses by name. The numbers behind them never leave the process: JSON and the database
   * hold the names (see ProductMappers.availabilityName and availabilityFromName).
   */
  object RewardStatusValues {
    @JvmField val UNRECOGNIZED: RewardStatus = scanning.RewardStatusValues.VALUE_NEG_1
    @JvmField val AVAILABLE: RewardStatus = scanning.RewardStatusValues.VALUE_0
    @JvmField val EXPIRED: RewardStatus = scanning.RewardStatusValues.VALUE_1
  }

  companion object {
    private fun begin(): Int {
      return 0
    }

    val initial = begin()

    /**
     * Status of a reward whose JSON names none.
     */
    val INITIAL: RewardStatus = RewardStatusValues.AVAILABLE

    /**
     * What a status name that is not recognised reads as.
     */
    val FALLBACK: RewardStatus = RewardStatusValues.UNRECOGNIZED
  }

}
