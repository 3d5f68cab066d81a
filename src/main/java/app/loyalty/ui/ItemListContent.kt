/*
 * Shows one lazy-list row as a RewardPair built from the first two entries of items, passing
 * through the modifier, title, subtitle and both click handlers.
 */
package app.loyalty.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import scanning.RewardProgress.StatefulReward

class ItemListContent(
    val texts: List<String>,
    val index: Int,
    val items: List<StatefulReward>,
    val modifier: Modifier,
    val title: String,
    val subtitle: String,
    val onPrimaryClick: (StatefulReward) -> Unit,
    val onSecondaryClick: (StatefulReward) -> Unit,
    // Compose change flags of the enclosing call
    val changedBits: Int,
) : Lambda<Unit>(3), @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Keying by texts[index] keeps this row's state with that text rather than its position;
        // index must lie within texts, items[0] throws on an empty list, and a missing second
        // entry becomes null.
        key(texts[index]) {
            RewardPair(
                modifier, items[0], items.getOrNull(1), title, subtitle, onPrimaryClick, onSecondaryClick
            )
        }
    }


}
