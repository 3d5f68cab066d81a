package app.reward

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * What a reward card shows, top to bottom: the reward's image, its code, name and description,
 * the cost and expiry labels side by side, and the card's button (the icon, if any, spinning
 * before the label). The button runs [onLongClick]; with none it does nothing.
 */
@Composable
internal fun RewardCardContent(
    contentPadding: PaddingValues,
    rewardImagePainter: Painter,
    code: String?,
    displayName: String,
    codeTextStyle: TextStyle,
    displayNameTextStyle: TextStyle,
    description: String,
    descriptionTextStyle: TextStyle,
    costLabel: String?,
    expirationLabel: String?,
    costTextStyle: TextStyle,
    expirationTextStyle: TextStyle,
    buttonText: String,
    icon: Painter?,
    onLongClick: (() -> Unit)?,
    buttonColors: ButtonColors,
    buttonTextStyle: TextStyle
) {
    Column(Modifier.fillMaxSize()) {
        // The image takes the height the texts and the button leave.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            RewardImage(rewardImagePainter, contentPadding)
        }
        Column(
            Modifier.fillMaxWidth().padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            code?.let { Text(it, style = codeTextStyle, maxLines = 1, overflow = TextOverflow.Ellipsis) }
            Text(displayName, style = displayNameTextStyle)
            Text(description, style = descriptionTextStyle, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            Text(costLabel ?: "", Modifier.weight(1f), style = costTextStyle)
            Text(expirationLabel ?: "", style = expirationTextStyle)
        }
        Button(
            onClick = ClickAction(onLongClick),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            colors = buttonColors
        ) {
            icon?.let {
                RefreshIcon(it)
                Spacer(Modifier.width(4.dp))
            }
            ButtonLabel(buttonText, buttonTextStyle)
        }
    }
}
