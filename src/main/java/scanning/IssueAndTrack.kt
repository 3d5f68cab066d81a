/*
 * Records each issued code's reward code in the seen set, then returns its reward with state 2 and
 * the summary's current points.
 */
package scanning

import scanning.RewardProgress.StatefulReward

internal class IssueAndTrack(
  private val seenCodes: MutableSet<String>,
  private val rewardProgress: RewardProgress
) : Function1<ScannedCode, StatefulReward> {
  override fun invoke(issued: ScannedCode): StatefulReward {
    seenCodes.add(issued.reward.code)
    return StatefulReward(issued.reward, 2, rewardProgress.summary.points)
  }
}
