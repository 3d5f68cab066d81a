package scanning

import scanning.RewardProgress.StatefulReward

/**
 * The shopper's rewards with their states, as the rewards list shows them: first each issued
 * reward (one per reward code, in state 2, added), then every available reward not issued, in the
 * state [states] holds for its code (0 when none), each with the summary's points.
 */
fun RewardProgress.computeStateful(states: Map<String, Int>): List<StatefulReward> {
    val seen = mutableSetOf<String>()
    // Filtered and mapped one code at a time, so a reward issued twice is listed once.
    val issued = codes.asSequence()
        .filter(UnseenFilter(seen))
        .map(IssueAndTrack(seen, this))
        .toList()
    val available = rewards
        .filter { it.code !in seen }
        .map { StatefulReward(it, states[it.code] ?: 0, summary.points) }
    return issued + available
}
