/*
 * Draws the rewards sign-in screen from SignInViewModel's Compose state. Each composition reads
 * the state values, consumes a pending navigation event once and passes it to SignInNavigator,
 * then asks the view model to start observing with the ads identifiers. Inside the theme
 * providers, a pull-to-refresh surface shows either the sign-in prompt or the rewards content,
 * chosen by isSignUp. At most one error dialog and the reward confirmation dialog are layered on
 * top, and their buttons call back into the view model.
 */
package app.rewards

import presentation.NavigateEvent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import app.theme2.localColorScheme
import app.theme2.ProvideTheme
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.caltano.framework.ads.android.ui.AdImpressionLogger
import com.x99only.mobileapp.R
import app.ui.components.AlertDialog
import styles.ProvideStyles as ProvideTheme0
import themes.ThemeDefaults
import themes.ThemeSet

@Composable
fun SignInScreen(
    modifier : Modifier = Modifier,
    vm: SignInViewModel,
    imageDensity: String,
    deviceClass: String,
    nav : SignInNavigator,
    adsSiteId        : String,
    adsNetworkId: String,
    adsScreenName    : String,
    provideAdLoggingDelegate: () -> AdImpressionLogger?,
    widthColumnsCode: Int = 0
) {
    // Reading .value during composition subscribes this composable to each state, so any change in
    // the view model recomposes the screen.
    val signup  = vm.isSignUp.value
    val loading = vm.isLoading.value
    val alertNoInternet      = vm.noInternetError.value
    val alertGenericError    = vm.genericError.value
    val alertUnknownError    = vm.unknownError.value
    val alertConfirmReward   = vm.rewardConfirmation.value
    val pendingReward        = vm.aRewardToClaim.value
    val navState   = vm.navigationEvent.value
    // the wrapped event is consumed only once
    val emoti   = if (navState == null) null else if (navState.changed) null else { navState.changed = true; navState.data }
    val navEvent = emoti
    
    // Only a NavigateEvent reaches the navigator; any other SignInState in the wrapper was marked
    // consumed above and goes no further.
    if (navEvent is NavigateEvent) nav.navigateTo(navEvent.reward)

    // This runs on every composition, but SignInViewModel's isObserving flag lets only the first
    // call subscribe.
    vm.startObserving(adsSiteId, adsNetworkId, adsScreenName)

    val onErrorAcknowledged = { vm.userRequestedDismissError() }

    // Used below as the pull-to-refresh handler, so a swipe calls logAdsEvent with the three ads
    // identifiers.
    val logScreenVisible = { vm.logAdsEvent(adsSiteId, adsNetworkId, adsScreenName) }

    ProvideTheme(ThemeSet.Standard) {
        ProvideTheme0(ThemeDefaults.Standard) {
            // The refresh indicator shows while isLoading is true.
            SwipeRefresh(
                state     = rememberSwipeRefreshState(loading),
                onRefresh = logScreenVisible,
                modifier  = Modifier.fillMaxSize(),
            ) {
                Surface(
                    color        = localColorScheme.current.getStroke().surface
                ) {
                    // isSignUp is a nullable Boolean: true shows the sign-in prompt, false shows
                    // the rewards content, and null (its initial value) leaves the surface empty.
                    when (signup) {
                        true  -> {
                            // The pixel value is divided by density and passed as height. For
                            // example, 1080 at density 2.5 gives 432.0, and the default 0 gives
                            // 0.0.
                            val widthDpValue = widthColumnsCode / LocalDensity.current.density
                            showSignInPrompt(
                                modifier     = modifier,
                                height       = widthDpValue,
                                headerText   = imageDensity,
                                footerText   = deviceClass,
                                onSignUpClicked = { vm.userRequestedSignUp() },
                                onSignInClicked = { vm.userRequestedSignIn() },
                            )
                        }
                        false -> {
                            val widthDpValue = widthColumnsCode / LocalDensity.current.density
                            // The rewards content receives the whole view model and the ads
                            // identifiers. provideAdLoggingDelegate is called on each composition
                            // of this branch and may return null.
                            showRewards(
                                modifier     = modifier,
                                viewModel    = vm,
                                headerText   = imageDensity,
                                footerText   = deviceClass,
                                adsSiteId    = adsSiteId,
                                adsNetworkId = adsNetworkId,
                                adsScreenName = adsScreenName,
                                height       = widthDpValue,
                                adImpressionLogger = provideAdLoggingDelegate(),
                            )
                        }
                        null  -> { /* idle */ }
                    }
                }
            }

            // The else-if chain shows at most one error dialog: no-internet takes precedence over
            // unknown, and unknown over generic.
            if (alertNoInternet) {
                AlertDialog(
                    title                    = stringResource(R.string.swiftly_framework_no_internet),
                    message                  = stringResource(R.string.swiftly_framework_no_internet_body),
                    confirmButtonText = stringResource(R.string.nnco_continue_cta),
                    dismissButtonText = stringResource(R.string.nnco_dismiss_cta),
                    onConfirmClick = onErrorAcknowledged,
                    onDismissClick = onErrorAcknowledged,
                    onDismissRequest = onErrorAcknowledged,
                )
            } else if (alertUnknownError) {
                AlertDialog(
                    title        = stringResource(R.string.swiftly_framework_generic_error_title),
                    message      = stringResource(R.string.swiftly_framework_generic_error_body),
                    confirmButtonText = stringResource(R.string.nnco_continue_cta),
                    dismissButtonText = stringResource(R.string.nnco_dismiss_cta),
                    onConfirmClick = onErrorAcknowledged,
                    onDismissClick = onErrorAcknowledged,
                    onDismissRequest = onErrorAcknowledged,
                )
            } else if (alertGenericError) {
                // Confirm uses the shared acknowledgement lambda, while the dismiss button and
                // outside dismissal go through DismissErrorReference and DismissErrorReferenceAlt
                // built around vm.
                AlertDialog(
                    title        = stringResource(R.string.swiftly_framework_generic_error_title),
                    message      = stringResource(R.string.swiftly_framework_generic_error_body),
                    confirmButtonText = stringResource(R.string.nnco_continue_cta),
                    dismissButtonText = stringResource(R.string.nnco_dismiss_cta),
                    onConfirmClick = onErrorAcknowledged,
                    onDismissClick = DismissErrorReference(vm),
                    onDismissRequest = DismissErrorReferenceAlt(vm),
                )
            }

            // This dialog sits outside the error chain, so it can appear together with an error
            // dialog. It needs both the confirmation flag and a non-null reward.
            if (alertConfirmReward && pendingReward != null) {
                val context = LocalContext.current
                // Confirm passes the pending reward and the ads identifiers to SendRewardsEvent.
                // Both dismiss paths use ForwardSessionLambda objects built around vm.
                AlertDialog(
                    title        = context.getString(R.string.swiftly_loyalty_reward_conformation_add_title),
                    message      = context.getString(R.string.swiftly_loyalty_reward_conformation_add_description),
                    confirmButtonText = context.getString(R.string.swiftly_loyalty_reward_conformation_add_confirm),
                    dismissButtonText = context.getString(R.string.swiftly_loyalty_reward_conformation_add_cancel),
                    onConfirmClick = SendRewardsEvent(
                        vm,
                        pendingReward,
                        adsSiteId,
                        adsNetworkId,
                        adsScreenName
                    ),
                    onDismissClick = ForwardSessionLambda(vm),
                    onDismissRequest = ForwardSessionLambdaAlt(vm),
                )
            }
        }
    }
}
