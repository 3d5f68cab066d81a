package components

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.reward.LocalColors

/** A step of the rewards pitch: its [header] in bold over its [description]. */
@Composable
fun RewardDescription(modifier: Modifier, header: String, description: String) {
    Column(modifier) {
        Text(header, color = LocalColors.current.titleText, fontWeight = FontWeight.Bold)
        Text(description, color = LocalColors.current.bodyText)
    }
}
