package app.rewards

import io.reactivex.functions.Consumer
import recomposition.RecompositionWrapper

/**
 * Writes each presenter event into the sign-in view model's screen state. Error 0 clears the three
 * error flags and 1 (no internet), 2 (generic) and 3 (unknown) set exactly one; the confirmation
 * flag and the reward to claim mirror rewardToConfirmToAdd; a reward update records the reward's
 * state under its code.
 */
class SignInEventConsumer(private val viewModel: SignInViewModel) : Consumer<RewardsContract.Event> {
    override fun accept(t: RewardsContract.Event) {
        with(viewModel) {
            isLoading.value = t.showLoading
            t.isAnonymous?.let { isSignUp.value = it }
            t.isRewardsPresent?.let { isReloading.value = it }
            when (t.errorUpdate) {
                0 -> setErrors(noInternet = false, unknown = false, generic = false)
                1 -> setErrors(noInternet = true, unknown = false, generic = false)
                2 -> setErrors(noInternet = false, unknown = false, generic = true)
                3 -> setErrors(noInternet = false, unknown = true, generic = false)
            }
            t.showExternalData?.let { navigationEvent.value = RecompositionWrapper(it) }
            rewardConfirmation.value = t.rewardToConfirmToAdd != null
            aRewardToClaim.value = t.rewardToConfirmToAdd
            t.loyaltyUpdate?.let { currentScreen.value = it }
            t.rewardToUpdate?.let { badgeCounts.value = badgeCounts.value + (it.reward.code to it.state) }
            t.heroBookendedAdAggregateUpdate?.let { profile.value = it }
        }
    }

    private fun SignInViewModel.setErrors(noInternet: Boolean, unknown: Boolean, generic: Boolean) {
        noInternetError.value = noInternet
        unknownError.value = unknown
        genericError.value = generic
    }
}
