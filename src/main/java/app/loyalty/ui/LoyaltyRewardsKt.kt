/*
 * Shows loyalty rewards in Compose as a two-column lazy list. The RewardItem extension turns one
 * StatefulReward into a shared reward card. It picks a "Detail" image variant for the given
 * density and device class, and fills in localized texts for the added, retry, add and points
 * states. RewardList splits the rewards into pairs and hands each pair to RewardPair as one lazy
 * row, placed between header and footer items. EmptyRewards keeps the same header and footer
 * around a single text. The click callbacks go unchanged from the list down to every card.
 */
package app.loyalty.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import media.ImageVariantSelector
import app.reward.LocalColors
import app.reward.RewardItem as RewardCardItem
import scanning.RewardProgress.StatefulReward
import coil.compose.rememberAsyncImagePainter
import com.x99only.mobileapp.R

@Composable
fun StatefulReward.RewardItem(
    modifier: Modifier = Modifier,
    deviceClass: String,
    imageDensity: String,
    onClick: (StatefulReward) -> Unit,
    onSecondaryClick: ((StatefulReward) -> Unit)? = null
) {
    val context: Context = LocalContext.current
    // When the selector finds no variant, or the variant has no url, the painter gets an empty URL
    // instead of null.
    val imageUrl = ImageVariantSelector.select(reward, "Detail", imageDensity, deviceClass)?.url ?: ""
    val imagePainter = rememberAsyncImagePainter(imageUrl)

    // The arguments are positional, so their order must match the parameter list of
    // RewardCardItem. getRemainingPoints() both chooses the plural form and fills the format; in
    // English, 1 picks the singular form and 5 the plural.
    RewardCardItem(
        modifier,
        imagePainter,
        painterResource(R.drawable.swiftly_theme_ic_loading_spinner),
        painterResource(R.drawable.swiftly_loyalty_cta_error),
        stringResource(R.string.swiftly_loyalty_reward_added),
        "",
        stringResource(R.string.swiftly_loyalty_retry_add),
        stringResource(R.string.swiftly_loyalty_add_reward),
        context.resources.getQuantityString(
            R.plurals.swiftly_loyalty_add_reward_points_away_format,
            getRemainingPoints(),
            Integer.valueOf(getRemainingPoints())
        ),
        if (reward.points == 0) {
            ""
        } else {
            // A reward worth zero points gets an empty label rather than a points text. Otherwise
            // the points choose the plural form and are passed as text for the format.
            context.resources.getQuantityString(
                R.plurals.swiftly_loyalty_points,
                reward.points,
                reward.points.toString()
            )
        },
        "",
        onClick,
        onSecondaryClick
    )
}

@Composable
fun RewardPair(
    modifier: Modifier = Modifier.padding(8.dp),
    leftReward: StatefulReward,
    rightReward: StatefulReward?,
    imageDensity: String,
    deviceClass: String,
    onClick: (StatefulReward) -> Unit,
    onSecondaryClick: ((StatefulReward) -> Unit)? = null
) {
    // The Row takes none of the caller's modifier; that modifier is combined into each card
    // instead.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 0.dp)) {
        // fillMaxWidth(0.5f) gives the left card half the row. Because Row measures children in
        // order, the right card's plain fillMaxWidth then takes the remaining half.
        leftReward.RewardItem(
            modifier.composed { Modifier.fillMaxWidth(0.5f).padding(8.dp) },
            deviceClass = deviceClass,
            imageDensity = imageDensity,
            onClick = onClick,
            onSecondaryClick = onSecondaryClick
        )
        // The last row has no right reward when the count is odd. The Spacer then fills the free
        // half, so the left card keeps its half width.
        rightReward?.let {
            it.RewardItem(
                modifier.composed { Modifier.fillMaxWidth().padding(8.dp) },
                deviceClass = deviceClass,
                imageDensity = imageDensity,
                onClick = onClick,
                onSecondaryClick = onSecondaryClick
            )
        } ?: Spacer(Modifier.fillMaxWidth())
    }
}

@Composable
fun RewardList(
    modifier: Modifier = Modifier,
    itemModifier: Modifier = Modifier,
    rewards: List<StatefulReward> = emptyList(),
    deviceClass: String,
    imageDensity: String,
    onClick: (StatefulReward) -> Unit,
    onSecondaryClick: ((StatefulReward) -> Unit)? = null,
    headerContent: @Composable LazyItemScope.() -> Unit = {},
    footerContent: @Composable LazyItemScope.() -> Unit = {}
) {
    val listState = rememberLazyListState()
    // chunked(2) makes rows of two, except a last row of one when the count is odd. For example, 5
    // rewards give 3 rows, and the last row holds a single reward. An empty list gives no rows,
    // only the header and footer.
    val rows = rewards.chunked(2)
    // Joins both names with a space; a single-reward row ends with a trailing space.
    val rowDescriptions = rows.map { "${it[0].reward.name} ${it.getOrNull(1)?.reward?.name ?: ""}" }
    LazyColumn(
        modifier = modifier.background(LocalColors.current.background()).fillMaxWidth(),
        state = listState
    ) {
        // Header and footer use fixed keys, while reward rows have no key and so are identified by
        // position.
        item(key = "headers") {
            headerContent()
        }
        rows.forEachIndexed { index, pair ->
            item {
                // The row description travels in itemModifier, which RewardPair passes on to both
                // cards.
                RewardPair(
                    modifier = itemModifier.semantics { contentDescription = rowDescriptions[index] },
                    leftReward = pair[0],
                    rightReward = pair.getOrNull(1),
                    imageDensity = imageDensity,
                    deviceClass = deviceClass,
                    onClick = onClick,
                    onSecondaryClick = onSecondaryClick
                )
            }
        }
        item(key = "footers") {
            footerContent()
        }
    }
}

@Composable
fun EmptyRewards(
    modifier: Modifier,
    noRewardsText: String,
    headerContent: @Composable LazyItemScope.() -> Unit = {},
    footerContent: @Composable LazyItemScope.() -> Unit = {}
) {
    // Uses the same "headers" and "footers" keys as RewardList, but no remembered list state.
    LazyColumn(modifier.background(LocalColors.current.background()).fillMaxWidth()) {
        item(key = "headers") {
            headerContent()
        }
        item {
            Text(noRewardsText)
        }
        item(key = "footers") {
            footerContent()
        }
    }
}
