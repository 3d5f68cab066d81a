/*
 * Declares the callback SignInScreen uses to hand off the reward carried by a navigation event.
 */
package app.rewards

import scanning.RewardProgress.StatefulReward

interface SignInNavigator {
    fun navigateTo(event: StatefulReward)
}
