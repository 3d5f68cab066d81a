/*
 * Composable pieces for a reward detail screen. RewardStatusCard builds it by passing four lambdas
 * to WeightedSlotRow: an optional image with text details, a how-it-works or scan section, terms
 * text and an action button. WeightedSlotRow scrolls the first three and pins the button below
 * them. Every section reads colors and paddings from LocalColors and LocalDimensions, so it must
 * be composed where those locals are provided. Text sections take a style lambda per string, which
 * replaces the default plain Text. The button's label, icon and colors come from status,
 * canAddReward and pointsAway.
 */
package app.loyalty.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.reward.LocalColors
import app.reward.LocalDimensions
import app.ui.components.AppButton
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import com.x99only.mobileapp.R

/**
 * Full-width button section on the screen background. By default the disabled colors fade the
 * normal ones: the background drops to 12% alpha over itself, and the content uses
 * ContentAlpha.disabled.
 */
@Composable
public fun LoyaltyActionButton(
    text: String = "",
    onClick: () -> Unit = NoOpClickHandler,
    painter: Painter? = null,
    buttonColors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = LocalColors.current.buttonBackground(),
        contentColor = LocalColors.current.buttonContent(),
        disabledBackgroundColor = LocalColors.current.buttonBackground().copy(alpha = 0.12f)
            .compositeOver(LocalColors.current.buttonBackground()),
        disabledContentColor = LocalColors.current.buttonContent().copy(alpha = ContentAlpha.disabled)
    ),
    content: @Composable (String, ButtonColors, () -> Unit) -> Unit = { buttonText, colors, click ->
        AppButton(onClick = click, modifier = Modifier.fillMaxWidth(), colors = colors) {
            // The icon is drawn only when a painter is passed, before the label.
            if (painter != null) {
                Icon(painter = painter, contentDescription = null)
            }
            // The label color is read from the enabled state of the passed colors.
            Text(text = buttonText, color = colors.contentColor(enabled = true).value)
        }
    }
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(LocalColors.current.background())
            .padding(
                horizontal = LocalDimensions.current.buttonSectionHorizontalPadding(),
                vertical = LocalDimensions.current.buttonSectionVerticalPadding()
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A custom content lambda replaces the whole default button, so it has to attach the click
        // handler itself from the third argument.
        content(text, buttonColors, onClick)
    }
}

/**
 * Centered column of three strings, each drawn through its own style lambda.
 */
@Composable
public fun DetailsSection(
    titleText: String,
    detailsText: String,
    otherText: String = "",
    titleStyle: @Composable (String) -> Unit = { Text(text = it) },
    detailsStyle: @Composable (String) -> Unit = { Text(text = it) },
    otherStyle: @Composable (String) -> Unit = { Text(text = it) }
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(LocalColors.current.background())
            .padding(LocalDimensions.current.detailsSectionPadding()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        titleStyle(titleText)
        detailsStyle(detailsText)
        // Runs even when otherText is left at its empty default, so the default style still lays
        // out an empty Text.
        otherStyle(otherText)
    }
}

/**
 * Stacks up to four slots; a null slot is skipped. The second slot defaults to null while the
 * others default to empty lambdas, and both render nothing.
 */
@Composable
public fun WeightedSlotRow(
    first: (@Composable () -> Unit)? = {},
    second: (@Composable () -> Unit)? = null,
    third: (@Composable () -> Unit)? = {},
    fourth: (@Composable () -> Unit)? = {},
    alignment: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    spacing: Dp = 0.dp
) {
    Column {
        // Remembered so the scroll position survives recomposition.
        val scrollState = rememberScrollState()
        // The first three slots scroll and fill the remaining height; the fourth stays pinned below them.
        Column(
            modifier = Modifier
                .weight(1f)
                .background(LocalColors.current.contentBackground())
                .verticalScroll(scrollState),
            verticalArrangement = alignment
        ) {
            first?.invoke()
            second?.invoke()
            third?.invoke()
            // spacedBy also puts a gap before this spacer. With the defaults, spacing 0.dp still
            // leaves 8dp under the third slot, and spacing 16.dp leaves 24dp before the end of the
            // scroll area.
            Spacer(modifier = Modifier.fillMaxWidth().height(spacing))
        }
        // Outside the weighted column, so it takes its natural height and the scroll area gets
        // whatever height remains.
        fourth?.invoke()
    }
}

/**
 * Detail card for one reward. Null texts become empty strings. The status code, together with
 * canAddReward and pointsAway, picks the button label, icon and colors.
 */
@Composable
public fun RewardStatusCard(
    imageUrl: String? = null,
    imageRes: Int = R.drawable.swiftly_loyalty_cta_error,
    imageBackgroundColor: Color? = null,
    imageDescription: String? = null,
    titleText: String? = null,
    detailsText: String? = null,
    otherText: String? = null,
    scanContent: (@Composable () -> Unit)? = null,
    termsText: String? = null,
    status: Int = 0,
    canAddReward: Boolean = false,
    pointsAway: Int = 0,
    onAddReward: () -> Unit = NoOpDismissHandler,
    spacing: Dp = 0.dp
) {
    WeightedSlotRow(
        first = {
            if (imageUrl != null) {
                // Shown only when a URL is given; if loading fails, the local imageRes drawable is
                // drawn instead.
                LoyaltyImage(
                    imageUrl = imageUrl,
                    error = { Image(painter = painterResource(imageRes), contentDescription = null) },
                    contentDescription = imageDescription ?: "",
                    backgroundColor = imageBackgroundColor ?: LocalColors.current.background()
                )
            }
            DetailsSection(titleText ?: "", detailsText ?: "", otherText ?: "")
        },
        second = {
            val detailsRes = if (scanContent == null) {
                // Whether scanContent is null decides both strings. Without it the section shows
                // the how-it-works title and text; with it, the scan-info texts appear with
                // scanContent placed between them.
                R.string.swiftly_loyalty_details_rewards_how_description
            } else {
                R.string.swiftly_loyalty_details_scan_info_section_one_text
            }
            DetailsSectionWithAction(
                titleText = stringResource(
                    if (scanContent == null) {
                        R.string.swiftly_loyalty_details_rewards_how_title
                    } else {
                        R.string.swiftly_loyalty_details_scan_info_title
                    }
                ),
                detailsText = stringResource(detailsRes),
                action = scanContent
            )
        },
        third = {
            LabeledTextSection(
                label = stringResource(R.string.swiftly_loyalty_details_terms_title),
                text = termsText ?: ""
            )
        },
        fourth = {
            // Status: -1 failed to add, 1 adding, 2 added, anything else not added yet.
            val label = when (status) {
                -1 -> stringResource(R.string.swiftly_loyalty_retry_add)
                // While adding, the label is empty and the spinner painter below serves as the
                // button's only content.
                1 -> ""
                2 -> stringResource(R.string.swiftly_loyalty_reward_added)
                else -> when (canAddReward) {
                    true -> stringResource(R.string.swiftly_loyalty_add_reward)
                    // pointsAway is used both as the plural quantity and as the format argument,
                    // so 1 and 5 can select different plural forms, each showing its own number.
                    false -> LocalContext.current.resources.getQuantityString(
                        R.plurals.swiftly_loyalty_add_reward_points_away_format,
                        pointsAway,
                        pointsAway
                    )
                }
            }
            val painter = if (status == 1) painterResource(R.drawable.swiftly_theme_ic_loading_spinner) else null
            val buttonColors = if (status == 2) {
                // Status 2 (added) uses its own color set, and its disabled colors equal the
                // enabled ones.
                ButtonDefaults.buttonColors(
                    backgroundColor = LocalColors.current.addedButtonBackground(),
                    contentColor = LocalColors.current.addedButtonContent(),
                    disabledBackgroundColor = LocalColors.current.addedButtonBackground(),
                    disabledContentColor = LocalColors.current.addedButtonContent()
                )
            } else if (status == 0 && !canAddReward) {
                // Only status 0 without canAddReward gets the locked colors. An unlisted status
                // such as 3 with canAddReward false shows the points-away text but falls through
                // to the action colors.
                ButtonDefaults.buttonColors(
                    backgroundColor = LocalColors.current.lockedButtonBackground(),
                    contentColor = LocalColors.current.lockedButtonContent(),
                    disabledBackgroundColor = LocalColors.current.lockedButtonBackground(),
                    disabledContentColor = LocalColors.current.lockedButtonContent()
                )
            } else {
                // Retry (-1), adding (1) and addable states use the action colors. Every status,
                // including added and locked, sends clicks to onAddReward.
                ButtonDefaults.buttonColors(
                    backgroundColor = LocalColors.current.actionButtonBackground(),
                    contentColor = LocalColors.current.actionButtonContent(),
                    disabledBackgroundColor = LocalColors.current.actionButtonBackground(),
                    disabledContentColor = LocalColors.current.actionButtonContent()
                )
            }
            LoyaltyActionButton(
                text = label,
                onClick = onAddReward,
                painter = painter,
                buttonColors = buttonColors
            )
        },
        spacing = spacing
    )
}

/**
 * Full-width box that centers an image loaded from a URL over backgroundColor.
 */
@Composable
public fun LoyaltyImage(
    imageUrl: String,
    error: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
    contentDescription: String = "",
    backgroundColor: Color = LocalColors.current.background(),
    height: Dp = 150.dp
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Coil loads the URL asynchronously and shows a progress spinner meanwhile. On failure it
        // shows the error slot if one is given. ContentScale.Fit keeps the image's aspect ratio
        // inside the padded area.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight()
                .padding(LocalDimensions.current.imagePadding()),
            loading = { CircularProgressIndicator() },
            error = error,
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Centered title, then an optional action, then details. The parameter order differs from the draw
 * order, so callers should pass named arguments.
 */
@Composable
public fun DetailsSectionWithAction(
    titleText: String,
    detailsText: String,
    titleStyle: @Composable (String) -> Unit = { Text(text = it) },
    action: (@Composable () -> Unit)? = null,
    detailsStyle: @Composable (String) -> Unit = { Text(text = it) }
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(LocalColors.current.background())
            .padding(LocalDimensions.current.actionSectionPadding()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        titleStyle(titleText)
        // Skipped when null, leaving the title directly above the details.
        action?.invoke()
        detailsStyle(detailsText)
    }
}

/**
 * Centered label above its text, each through a replaceable style lambda, with both strings empty
 * by default.
 */
@Composable
public fun LabeledTextSection(
    label: String = "",
    text: String = "",
    labelStyle: @Composable (String) -> Unit = { Text(text = it) },
    textStyle: @Composable (String) -> Unit = { Text(text = it) }
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(LocalColors.current.background())
            .padding(LocalDimensions.current.labeledSectionPadding()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        labelStyle(label)
        textStyle(text)
    }
}
