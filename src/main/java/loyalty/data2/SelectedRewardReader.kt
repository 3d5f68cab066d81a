/*
 * Reads the selected reward from a session context; a null value gives null, while a value of
 * another type makes the cast throw.
 */
package loyalty.data2

import scanning.RewardProgress
import session.UserSessionContext
import session.readValue

internal object SelectedRewardReader : (UserSessionContext) -> RewardProgress.StatefulReward? {
    override fun invoke(context: UserSessionContext): RewardProgress.StatefulReward? {
        return context.readValue("com.caltano.feature.loyalty.data.KEY_SELECTED_REWARD") as RewardProgress.StatefulReward?
    }
}
