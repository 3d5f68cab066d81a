/*
 * Builds a tappable reward card and a wrapper that drives it from state. RewardItem turns a
 * StatefulReward's numeric state and completion check into a button caption, an optional status
 * icon and a button colour set. It then hands these, along with the reward's code, name and
 * description, to RewardButton. RewardButton sizes a rounded, elevated card from the width it is
 * given and passes all content, styles, colours and the long-press callback on to
 * RewardCardContent. Plain taps are handled by RewardButton's outer box.
 */
package app.reward

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import scanning.RewardProgress.StatefulReward

/**
 * Default styles and colours are read from LocalRewardColors and LocalRewardTypography at the
 * caller's composition, so they follow whatever values are provided there. The default disabled
 * background is primary at 12% alpha composited over surface, which gives an opaque, muted tint.
 */
@Composable
fun RewardButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    code: String? = null,
    displayName: String,
    description: String,
    buttonText: String,
    costLabel: String? = null,
    expirationLabel: String? = null,
    rewardImagePainter: Painter,
    icon: Painter? = null,
    codeTextStyle: TextStyle = LocalRewardTypography.current.subtitle.copy(
        color = LocalRewardColors.current.subtitleText
    ),
    displayNameTextStyle: TextStyle = TextStyle(
        color = LocalRewardColors.current.titleText,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    ),
    descriptionTextStyle: TextStyle = TextStyle(
        color = LocalRewardColors.current.bodyText,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center
    ),
    costTextStyle: TextStyle = TextStyle(
        color = LocalRewardColors.current.highlightText,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    ),
    expirationTextStyle: TextStyle = TextStyle(
        color = LocalRewardColors.current.captionText,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.End
    ),
    buttonTextStyle: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    ),
    buttonColors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = LocalRewardColors.current.primary,
        contentColor = LocalRewardColors.current.onSurface,
        disabledBackgroundColor = LocalRewardColors.current.primary.copy(alpha = 0.12f)
            .compositeOver(LocalRewardColors.current.surface),
        disabledContentColor = LocalRewardColors.current.onSurface.copy(alpha = ContentAlpha.disabled)
    ),
    contentPadding: PaddingValues = PaddingValues(0.dp)
){
    // BoxWithConstraints exposes the incoming maximum width, which fixes both card dimensions; a
    // 160dp width gives a 320dp-tall card. The click modifier follows any caller modifier and
    // fills the available size, so the whole box reacts to taps, not just the card.
    BoxWithConstraints(
        modifier = modifier.composed {
            Modifier.fillMaxSize().clickable(onClick = onClick)
        }
    ) {
        // The card is twice as tall as it is wide
        Surface(
            modifier = Modifier.width(maxWidth).height(maxWidth * 2f),
            shape = RoundedCornerShape(8.dp),
            color = LocalRewardColors.current.cardBackground,
            elevation = 4.dp
        ) {
            // onLongClick reaches the card only through this call, because the outer box handles
            // plain clicks alone.
            RewardCardContent(
                contentPadding = contentPadding,
                rewardImagePainter = rewardImagePainter,
                code = code,
                displayName = displayName,
                codeTextStyle = codeTextStyle,
                displayNameTextStyle = displayNameTextStyle,
                description = description,
                descriptionTextStyle = descriptionTextStyle,
                costLabel = costLabel,
                expirationLabel = expirationLabel,
                costTextStyle = costTextStyle,
                expirationTextStyle = expirationTextStyle,
                buttonText = buttonText,
                icon = icon,
                onLongClick = onLongClick,
                buttonColors = buttonColors,
                buttonTextStyle = buttonTextStyle
            )
        }
    }
}

/**
 * Extension on StatefulReward, so state, reward and isCompleted() come from the receiver.
 * labelCost and labelExpiration are shown exactly as passed in.
 */
@Composable
internal fun StatefulReward.RewardItem(
    modifier: Modifier = Modifier,
    rewardImagePainter: Painter,
    loadingPainter: Painter,
    errorPainter: Painter,
    labelAdded: String,
    labelAdding: String,
    labelAddFailed: String,
    labelAddReward: String,
    labelPointsAway: String,
    labelCost: String,
    labelExpiration: String,
    onClick: (StatefulReward) -> Unit,
    onLongClick: ((StatefulReward) -> Unit)? = null
) {

        // Stays null for state 0, state 2 and any unlisted state, so no status icon is passed in
        // those cases.
        var icon: Painter? = null

        val code = reward.code
        val displayName = reward.name
        val description = reward.description
        // Fallback caption, kept only when no branch below replaces it, for example state 0 with
        // isCompleted() false.
        var buttonText = labelPointsAway

        // state -1: adding failed, 1: adding, 2: added
        when (state) {
            -1 -> {
                icon = errorPainter
            }
            1 ->{
                icon = loadingPainter
            }
        }

        // Any state other than -1, 1 or 2 becomes labelAddReward once isCompleted() is true. For
        // example, state 1 gives labelAdding with the loading icon.
        when(state) {
            -1 -> buttonText = labelAddFailed
            1 -> buttonText = labelAdding
            2 -> buttonText = labelAdded
            else ->{
                if (isCompleted())
                    buttonText = labelAddReward
            }
        }
        // Branch order matters: state 2 is checked first, then only an uncompleted state 0 gets
        // the inactive set, and everything else (-1, 1 and a completed 0) uses primary. Disabled
        // colours equal the enabled ones, so a disabled button looks no different.
        val colors = when {
            state == 2 -> ButtonDefaults.buttonColors(
                backgroundColor = LocalRewardColors.current.success,
                contentColor = LocalRewardColors.current.onSuccess,
                disabledBackgroundColor = LocalRewardColors.current.success,
                disabledContentColor = LocalRewardColors.current.onSuccess
            )
            state == 0 && !isCompleted() -> ButtonDefaults.buttonColors(
                backgroundColor = LocalRewardColors.current.inactive,
                contentColor = LocalRewardColors.current.onInactive,
                disabledBackgroundColor = LocalRewardColors.current.inactive,
                disabledContentColor = LocalRewardColors.current.onInactive
            )
            else -> ButtonDefaults.buttonColors(
                backgroundColor = LocalRewardColors.current.primary,
                contentColor = LocalRewardColors.current.onPrimary,
                disabledBackgroundColor = LocalRewardColors.current.primary,
                disabledContentColor = LocalRewardColors.current.onPrimary
            )
        }
                // Both callbacks capture the receiver, so the caller learns which reward was
                // touched. The long-press lambda is always non-null but calls onLongClick only
                // while isCompleted() is true. Text styles fall back to RewardButton's defaults.
                RewardButton(
                    modifier = modifier,
                    onClick = { onClick.invoke(this@RewardItem) },
                    onLongClick = {
                        if (isCompleted())
                            onLongClick?.invoke(this@RewardItem)
                    },
                    code = code,
                    displayName = displayName,
                    description = description,
                    buttonText = buttonText,
                    costLabel = labelCost,
                    expirationLabel = labelExpiration,
                    rewardImagePainter = rewardImagePainter,
                    icon = icon,
                    buttonColors = colors,
                )

}
