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
  companion object {
    private fun begin(): Int {
      return 0
    }

    val initial = begin()
  }

}
