package app.loyalty.data

import com.squareup.sqldelight.ColumnAdapter
import scanning.RewardStatus

/**
 * The rewards table; its adapter turns the TEXT status column into a RewardStatus.
 */
object Rewards {
    class Adapter(
        val rewardStatusAdapter: ColumnAdapter<RewardStatus, String>,
    )
}
