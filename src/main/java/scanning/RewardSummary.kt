package scanning

/**
 * Contains summarized reward information over a certain period of time.
 */
interface RewardSummary {

  object Defaults {
    /**
     * Zero points, expiry and count, with no codes; avoids nulls for absent summaries.
     */
    val EMPTY: RewardSummary = object : RewardSummary {
      override val points: Int
        get() = 0

      // Zero here stands for no expiry, not a real timestamp.
      override val expiry: Long
        get() = 0

      override val count: Int
        get() = 0

      override val codes: List<ScannedCode>
        get() = emptyList()
    }
  }

  /**
   * Summary scan results.
   */
  val points: Int

  /**
   * The expiry date of a summary.
   */
  val expiry: Long

  /**
   * Number of codes scanned applicable to a reward summary.
   */
  val count: Int

  /**
   * Aggregated scanned codes applicable to the reward summary.
   */
  val codes: List<ScannedCode>

  companion object {
    // Alias so callers can write RewardSummary.defaults.EMPTY.
    val defaults = Defaults
  }
}
