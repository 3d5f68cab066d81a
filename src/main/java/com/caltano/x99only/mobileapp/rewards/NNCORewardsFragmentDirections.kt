package com.caltano.x99only.mobileapp.rewards

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.x99only.mobileapp.R

/**
 * The navigation graph's actions from the rewards screen (nnco_nav_graph, nncoRewardsFragment).
 */
class NNCORewardsFragmentDirections private constructor() {
    companion object {
        /**
         * Opens the reward details screen; the action takes no arguments.
         */
        fun actionNncoRewardsFragmentToNncoRewardDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nncoRewardsFragment_to_nncoRewardDetailsFragment)
    }
}
