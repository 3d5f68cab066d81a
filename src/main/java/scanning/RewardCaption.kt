package scanning

/** Caption to display near a reward. */
interface RewardCaption {
  val title: String
  val subtitle: String
  /**
   * Epoch milliseconds, presumably; only the name indicates the unit.
   */
  val expiryMillis: Long
}
