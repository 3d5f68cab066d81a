/*
 * Lays out a button-sized row in which primaryContent sits either before or after
 * secondaryContent. When secondaryVisible is true, an invisible copy fills the other side, so the
 * row keeps the same width whichever side shows primaryContent.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

@Composable
private fun SplitPaneWrapper(
  contentPadding: PaddingValues,
  horizontalArrangement: Arrangement.Horizontal,
  primaryContent: @Composable RowScope.() -> Unit,
  secondaryContent: @Composable RowScope.() -> Unit,
  primaryVisible: Boolean,
  secondaryVisible: Boolean,
): Unit {
  // The button text style and ButtonDefaults minimum sizes give the row the dimensions of a
  // standard button.
  ProvideTextStyle(MaterialTheme.typography.button) {
    Row(
      Modifier
        .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
        .padding(contentPadding),
      horizontalArrangement = horizontalArrangement,
      verticalAlignment = Alignment.CenterVertically,
    ) { // Row
      // primaryVisible picks the side: true puts primaryContent before secondaryContent, false
      // puts it after.
      if (primaryVisible) {
        primaryContent()
      } else if (secondaryVisible) {
        // Invisible copy that still takes up the same space
        Row(Modifier.alpha(0f)) { // Row
          primaryContent()
        }
      }
      // secondaryContent is composed in every case; secondaryVisible only decides whether the
      // alpha-0 placeholder is added.
      secondaryContent()
      // Example: primaryVisible=false with secondaryVisible=true gives an invisible copy, then
      // secondaryContent, then the visible primaryContent; with secondaryVisible=false the copy is
      // dropped.
      if (!primaryVisible) {
        primaryContent()
      } else if (secondaryVisible) {
        // Invisible copy that still takes up the same space
        Row(Modifier.alpha(0f)) { // Row
          primaryContent()
        }
      }
    }
  }
}
