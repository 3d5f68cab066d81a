package scanning

import nativead.NativeAdSourceHeaderFooter

/**
 * Represents progress made by the user towards available redemption opportunities (rewards).
 */
interface RewardProgress : NativeAdSourceHeaderFooter {

  /**
   * State 1 and 2 block completion; IssueAndTrack creates rewards in state 2.
   */
  class StatefulReward(
    val reward: Reward,
    val state: Int,
    val availablePoints: Int
  ) {
    /**
     * Calculates the number of points remaining for this reward.
     * The remaining progress points will be clamped at 0,
     * so this value is never negative
     */
    fun getRemainingPoints(): Int {
      // Example: 100 points needed, 130 available gives 0, not -30.
      return kotlin.math.max(0, reward.points - availablePoints)
    }

    /**
     * Needs state neither 1 nor 2 and no points remaining; e.g. state 0, 50 needed, 60 available
     * completes.
     */
    fun isCompleted(): Boolean {
      return state != 2 && state != 1 && getRemainingPoints() == 0
    }

    /**
     * Value equality over reward, state and availablePoints, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is StatefulReward) {
        return false
      }
      if (reward != other.reward) {
        return false
      }
      if (state != other.state) {
        return false
      }
      return availablePoints == other.availablePoints
    }

    override fun hashCode(): Int {
      var result = reward.hashCode()
      // Standard 31-multiplier combination; overflow wraps silently, which is harmless for
      // hashing.
      result = result * 31 + state
      result = result * 31 + availablePoints
      return result
    }

    override fun toString(): String {
      return """StatefulReward(reward=$reward, state=$state, availablePoints=$availablePoints)"""
    }
  }

  val codes: List<ScannedCode>

  /**
   * The summary of rewards points collected by the user.
   */
  val summary: RewardSummary

  /**
   * Current barcode details.
   */
  val details: BarcodeDetails

  /**
   * @return a list of rewards that a user can redeem
   */
  val rewards: List<Reward>
}
