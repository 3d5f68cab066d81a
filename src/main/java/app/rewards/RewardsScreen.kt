/*
 * Renders two Compose screens for a rewards section. The first is a sign-in prompt: stacked title
 * and text rows, a divider, and a fixed-height bar with sign-up and sign-in buttons. The second,
 * showRewards, reads the SignInViewModel's isReloading and currentScreen values and draws nothing
 * until currentScreen is non-null. isReloading then chooses between an empty-rewards view and a
 * grid of rewards sorted by name. Both variants of showRewards wrap header and footer native ad
 * cards built from the view model's profile, and clicks in the grid are passed to the view model's
 * presenter.
 */
package app.rewards

import admapping.toFooterAd
import admapping.toHeaderAd
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.caltano.framework.ads.android.ui.AdImpressionLogger
import com.x99only.mobileapp.R
import app.ui.components.SplitPane
import app.ui.components.SplitPaneDefaults
import androidx.compose.material.TextButton
import app.loyalty.ui.RewardList as RewardCardGridView
import app.loyalty.ui.EmptyRewards as RewardCardNoRewardsView
import nativeads.NativeAdCard
import scanning.RewardProgress as ProgressionReward
import scanning.computeStateful
import theme.LocalAppColors

/**
 * Callers supply both click callbacks. height adds that many dp of blank space under the button
 * bar; the default of 0 adds none.
 */
@Composable
fun showSignInPrompt(
    modifier: Modifier = Modifier,
    height : Float = 0f,
    headerText: String = "",
    footerText : String = "",
    onSignUpClicked: () -> Unit,
    onSignInClicked: () -> Unit
) {
        Column (
            modifier = modifier
        ) {
            // weight(1f) gives the text rows all the height left after the divider and the 69dp
            // bar, which keeps the bar pinned to the bottom of the outer column.
            Column(
                modifier = Modifier.fillMaxSize().weight(1f).padding(16.dp)
            ) {
                // The five rows are built from RewardsComposables members in a fixed order, so
                // reordering these calls reorders the screen.
                SplitPaneDefaults(
                    contentOne = RewardsComposables.RewardsTitleOne,
                    contentTwo = RewardsComposables.AnonymousRewardTextOne
                )
                SplitPaneDefaults(
                    contentOne = RewardsComposables.SpacerOne,
                    contentTwo = RewardsComposables.NoOpContentOne
                )
                SplitPaneDefaults(
                    contentOne = RewardsComposables.RewardsTitleTwo,
                    contentTwo = RewardsComposables.AnonymousRewardTextTwo
                )
                SplitPaneDefaults(
                    contentOne = RewardsComposables.SpacerTwo,
                    contentTwo = RewardsComposables.NoOpContent
                )
                SplitPaneDefaults(
                    contentOne = RewardsComposables.RewardsTitleThree,
                    contentTwo = RewardsComposables.AnonymousRewardTextThree
                )
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.divider
            )
            // Bottom bar with the sign-up and sign-in buttons side by side
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalAppColors.current.bottomBarBackground)
                    .height(69.dp)
                    .padding(8.dp)
            ) {
                // The first pane holds the filled sign-up Button and the second holds the bordered
                // sign-in TextButton. Each fills its pane, minus 4dp of padding.
                SplitPane(
                    contentOne = {
                        Button(
                            onClick = onSignUpClicked,
                            modifier = Modifier.fillMaxSize().padding(4.dp),
                            shape = RoundedCornerShape(8.dp),
                            content = RewardsComposables.SignUpButton
                        )
                    },
                    contentTwo = {
                        TextButton(
                            onClick = onSignInClicked,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(4.dp)
                                .background(LocalAppColors.current.outlinedButtonBackground),
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, LocalAppColors.current.outlinedButtonBorder),
                            content = RewardsComposables.SignInButton
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(height.dp))
        }
}

/**
 * modifier goes to the outer grid or empty view, and modifier2 goes to each grid item. headerText
 * and footerText are passed through to the grid as imageDensity and deviceClass.
 */
@Composable
fun showRewards(
    modifier: Modifier = Modifier,
    modifier2: Modifier = Modifier,
    headerText: String = "",
    footerText: String = "",
    height: Float = 0f,
    adImpressionLogger: AdImpressionLogger? = null,
    adsSiteId: String,
    adsNetworkId: String,
    adsScreenName: String,
    viewModel: SignInViewModel
) {
    val shouldReload = viewModel.isReloading.value
    val screenState = viewModel.currentScreen.value
    // While currentScreen is null, this composable emits nothing at all.
    if (screenState != null) {

        // loyaltyData may be null, and in that case the grid branch falls back to an empty list.
        val progress : ProgressionReward? = screenState.loyaltyData

        // Both outcomes are compared explicitly, so a null isReloading renders nothing, just like
        // a null screen state.
        if (shouldReload == true) {
            val emptyText = stringResource(id = R.string.nnco_empty_rewards_list_text)
            // Each ad slot is shown only when the profile is non-null and its mapping yields an
            // ad.
            RewardCardNoRewardsView(
                modifier = modifier,
                noRewardsText = emptyText,
                headerContent = { viewModel.profile.value?.toHeaderAd()?.NativeAdCard(adImpressionLogger = adImpressionLogger)
                },
                footerContent = {
                    Column(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight()
                    ) {
                        viewModel.profile.value?.toFooterAd()?.NativeAdCard(adImpressionLogger = adImpressionLogger)
                        // The spacer is always added, at twice height. For example, a height of 30
                        // gives 60dp below the footer ad.
                        Spacer(modifier = Modifier.height((height * 2).dp))
                    }
                }
            )
        } else if (shouldReload == false) {

            // Display Available Rewards
            val rewards: List<ProgressionReward.StatefulReward> = progress?.computeStateful(viewModel.badgeCounts.value)?.sortedBy {
                // Stateful rewards come from merging the progress with the current badge counts.
                // They are ordered by name, ascending; for example, "Coffee" sorts before "Donut",
                // and sortedBy keeps equal names in their original order.
                it.reward.name
            }?.toList() ?: emptyList()

            // A primary click asks the presenter to show the selected reward. A secondary click
            // asks it to confirm the reward, with the fixed label "Rewards".
            RewardCardGridView(
                modifier = modifier,
                itemModifier = modifier2,
                rewards = rewards,
                deviceClass = footerText,
                imageDensity = headerText,
                onClick = { selected ->
                    viewModel.presenter.showReward(selected)
                },
                onSecondaryClick = { claimed ->
                    viewModel.presenter.confirmReward(claimed, "Rewards")
                },
                headerContent = { viewModel.profile.value?.toHeaderAd()?.NativeAdCard(adImpressionLogger = adImpressionLogger)},
                footerContent = {
                    Column(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight()
                    ) {
                        // The footer repeats the empty-state footer: an optional ad card followed
                        // by a spacer of twice height.
                        viewModel.profile.value?.toFooterAd()?.NativeAdCard(adImpressionLogger = adImpressionLogger)
                        Spacer(modifier = Modifier.height((height * 2).dp))
                    }
                }
            )
        }
    }
}
