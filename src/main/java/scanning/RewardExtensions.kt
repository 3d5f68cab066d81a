/*
 * allCodes lists the progress codes, then the summary codes; withState returns the receiver when
 * the state already matches and otherwise a copy.
 */
package scanning

import scanning.RewardProgress.StatefulReward

val RewardProgress.allCodes: List<ScannedCode>
  get() {
    return codes + summary.codes
  }

fun StatefulReward.withState(state: Int): StatefulReward {
  return when {
    this.state == state -> this
    else -> StatefulReward(reward, state, availablePoints)
  }
}
