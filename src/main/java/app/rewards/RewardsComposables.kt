/*
 * Holds the parts of the three anonymous reward pages as composable lambdas that can be passed as
 * slot content. Each page has a title that puts its banner drawable in a card on the theme's card
 * background, and a text block that pairs a header string with a description string. Pages one and
 * two also have a page indicator and an empty slot. The two button lambdas supply only the label
 * text for the sign-up and sign-in buttons.
 */
package app.rewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import buttons.LocalButtonColors
import app.ui.components.Card as ImageCard
import com.x99only.mobileapp.R
import components.PageIndicator
import components.RewardDescription
import theme.LocalAppColors

object RewardsComposables {
    /**
     * AnonymousBannerOne is read only when this lambda runs during composition, after the object
     * is initialized, so declaring the banner below it is fine; the card color is also read from
     * LocalAppColors at that point.
     */
    val RewardsTitleOne: @Composable () -> Unit = {
        ImageCard(
            111.dp,
            containerColor = LocalAppColors.current.cardBackground,
            content = AnonymousBannerOne
        )
    }

    /**
     * Scales the drawable uniformly, centred and uncropped, to fit all the space its parent gives
     * it.
     */
    val AnonymousBannerOne: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.rewards_anonymous_1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }

    /**
     * Fills the width and indents only on the start side, by 16 dp (padding takes start, top, end,
     * bottom), with the header passed before the description.
     */
    val AnonymousRewardTextOne: @Composable () -> Unit = {
        RewardDescription(
            Modifier
                .fillMaxWidth()
                .padding(16.dp, 0.dp, 0.dp, 0.dp),
            stringResource(id = R.string.nnco_reward_anonymous_header_1),
            stringResource(id = R.string.nnco_reward_anonymous_description_1)
        )
    }

    /**
     * Despite its name, this draws a page indicator rather than blank space, with 9 dp dots and 9
     * dp spacing; SpacerTwo is identical.
     */
    val SpacerOne: @Composable () -> Unit = {
        PageIndicator(3, 71, spacing = 9.dp, dotSize = 9.dp)
    }

    /**
     * Emits no UI, for a slot that must be given a composable.
     */
    val NoOpContentOne: @Composable () -> Unit = { }

    val RewardsTitleTwo: @Composable () -> Unit = {
        ImageCard(
            111.dp,
            containerColor = LocalAppColors.current.cardBackground,
            content = AnonymousBannerTwo
        )
    }

    val AnonymousBannerTwo: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.rewards_anonymous_2),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }

    val AnonymousRewardTextTwo: @Composable () -> Unit = {
        RewardDescription(
            Modifier
                .fillMaxWidth()
                .padding(16.dp, 0.dp, 0.dp, 0.dp),
            stringResource(id = R.string.nnco_reward_anonymous_header_2),
            stringResource(id = R.string.nnco_reward_anonymous_description_2)
        )
    }

    val SpacerTwo: @Composable () -> Unit = {
        PageIndicator(3, 71, spacing = 9.dp, dotSize = 9.dp)
    }

    /**
     * Renders nothing, like NoOpContentOne.
     */
    val NoOpContent: @Composable () -> Unit = { }

    val RewardsTitleThree: @Composable () -> Unit = {
        ImageCard(
            111.dp,
            containerColor = LocalAppColors.current.cardBackground,
            content = AnonymousBannerThree
        )
    }

    val AnonymousBannerThree: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.rewards_anonymous_3),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }

    val AnonymousRewardTextThree: @Composable () -> Unit = {
        RewardDescription(
            Modifier
                .fillMaxWidth()
                .padding(16.dp, 0.dp, 0.dp, 0.dp),
            stringResource(id = R.string.nnco_reward_anonymous_header_3),
            stringResource(id = R.string.nnco_reward_anonymous_description_3)
        )
    }

    /**
     * The RowScope receiver matches a Material button's content slot, and the label keeps the
     * default text color.
     */
    val SignUpButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.nnco_rewards_sign_up))
    }

    /**
     * Uses the outlinedContent color from LocalButtonColors, so the label matches an outlined
     * button.
     */
    val SignInButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.nnco_rewards_sign_in),
            color = LocalButtonColors.current.outlinedContent
        )
    }

}
