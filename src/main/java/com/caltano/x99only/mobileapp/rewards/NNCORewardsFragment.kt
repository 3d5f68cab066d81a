/*
 * Shows the sign-in rewards screen in Compose under the brand theme and styles, and serves as its
 * navigator, so choosing a reward opens the details fragment. An ad impression logger exists only
 * between onStart and onStop. The screen reaches it through a lambda, so it gets whichever logger
 * is current when it calls, not one captured when the screen was composed.
 */
package com.caltano.x99only.mobileapp.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import branding.BrandColors
import branding.BrandStyles
import com.caltano.framework.ads.android.ui.AdImpressionLogger
import com.x99only.mobileapp.R
import config.barcodeSpacing
import config.navigationStyles
import config.themeName
import app.session.NavigationFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import scanning.RewardProgress
import app.rewards.SignInNavigator
import app.rewards.SignInScreen
import app.rewards.SignInViewModel
import styles.ProvideStyles
import theme.ProvideTheme

class NNCORewardsFragment : NavigationFragment(), SignInNavigator {
    /**
     * Resolved lazily through Koin on first access, which happens when the Compose content first
     * runs.
     */
    private val viewModel by viewModel<SignInViewModel>()
    var adsManager: AdImpressionLogger? = null

    /**
     * The reward argument is ignored, so every reward opens the same details destination.
     */
    override fun navigateTo(reward: RewardProgress.StatefulReward) {
        safeNav(NNCORewardsFragmentDirections.actionNncoRewardsFragmentToNncoRewardDetailsFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        requireContext().let { ctx ->
            ComposeView(ctx)
                .apply {
                    setContent {
                        ProvideTheme(BrandColors) {
                            ProvideStyles(BrandStyles) {
                                SignInScreen(
                                    vm = viewModel,
                                    imageDensity = context.themeName(),
                                    deviceClass = context.navigationStyles(),
                                    nav = this@NNCORewardsFragment,
                                    adsSiteId = getString(R.string.swiftly_ads_site_id),
                                    adsNetworkId = getString(R.string.swiftly_ads_network_id),
                                    adsScreenName = "LoyaltyHome",
                                    provideAdLoggingDelegate = { adsManager },
                                    widthColumnsCode = context.barcodeSpacing()
                                )
                            }
                        }
                    }
                }
        }

    override fun onStart() {
        super.onStart()
        // A new logger is created on each start, so each visible period gets its own instance.
        adsManager = AdImpressionLogger()
    }

    override fun onStop() {
        // Cleared before super.onStop, so the delegate lambda returns null while the fragment is
        // stopped.
        adsManager = null
        super.onStop()
    }
}
