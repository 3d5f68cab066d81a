/*
 * Renders a button caption as a single line in the given style, cutting longer labels with an
 * ellipsis instead of wrapping.
 */
package app.reward

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun ButtonLabel(label: String, textStyle: TextStyle){
    androidx.compose.material.Text(text = label, style = textStyle,
        modifier = Modifier.wrapContentHeight(), overflow = TextOverflow.Ellipsis, maxLines = 1)
}
