package app.callbacks

import app.model.createScannable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import scanning.RewardProgress.StatefulReward
import scanning.ScanResultSource
import scanning.ScannedCode

/**
 * Combiners for the reward details screen's zipped reads. A reward is matched to its issued code
 * and to its entry in the reward history by the reward's code; the history entry, when there is
 * one, carries the reward's current state and points.
 */
object CallbackCombiners {
    /**
     * The selected reward, its issued codes and the reward history give the reward as the history
     * has it, the scannable of its issued code (null when it has none) and that code's expiry.
     */
    @JvmField
    val REWARD_TRIO = Function3<StatefulReward, List<ScannedCode>, List<StatefulReward>, Triple<StatefulReward, ScanResultSource?, String?>> { selected, codes, history ->
        val code = selected.reward.code
        val reward = history.firstOrNull { it.reward.code == code } ?: selected
        val issued = codes.firstOrNull { it.reward.code == code }
        Triple(
            reward,
            issued?.let { ScanResultSource.createScannable(it.payload, it.symbology) },
            issued?.formattedValue
        )
    }

    /**
     * The selected reward and the reward history give the reward's code and its current state.
     */
    @JvmField
    val REWARD_PAIR = BiFunction<StatefulReward, List<StatefulReward>, Pair<String?, Int?>> { selected, history ->
        val code = selected.reward.code
        val reward = history.firstOrNull { it.reward.code == code } ?: selected
        code to reward.state
    }
}
