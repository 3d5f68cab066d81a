/*
 * Places two composable slots side by side in a Row when horizontal is true, or stacked in a
 * Column otherwise, each inside a centered Box whose weight sets its share of the main-axis space;
 * SplitPaneDefaults forwards to SplitPane with a fixed 2:3 ratio.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable fun SplitPane(
    horizontal: Boolean = true,
    weightOne: Float = 1.0f,
    weightTwo: Float = 1.0f,
    contentOne: @Composable () -> Unit,
    contentTwo: @Composable () -> Unit
) {
    if (horizontal) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights divide the row's width in proportion, so the default 1f and 1f give each
            // slot half; weight must be greater than zero or Compose throws.
            Box(Modifier.wrapContentSize().weight(weightOne), contentAlignment = Alignment.Center) {
                contentOne()
            }
            Box(Modifier.wrapContentSize().weight(weightTwo), contentAlignment = Alignment.Center) {
                contentTwo()
            }
        }
    } else {
        // Mirrors the Row branch, so the same weights divide height instead of width.
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(Modifier.wrapContentSize().weight(weightOne), contentAlignment = Alignment.Center) {
                contentOne()
            }
            Box(Modifier.wrapContentSize().weight(weightTwo), contentAlignment = Alignment.Center) {
                contentTwo()
            }
        }
    }
}

@Composable fun SplitPaneDefaults(horizontal: Boolean = true,
    contentOne: @Composable () -> Unit, contentTwo: @Composable () -> Unit) {
    // With 2f and 3f the first slot gets 2/5 (40%) and the second 3/5 (60%).
    SplitPane(
        horizontal = horizontal,
        weightOne = 2.0f,
    weightTwo = 3.0f,
        contentOne = { contentOne() },
        contentTwo = { contentTwo() }
    )
}
