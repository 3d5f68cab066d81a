/*
 * Stacks a header above a paragraph in one color, taking only the font size from the theme's h6
 * and body1 styles, with a semi-bold header and a normal-weight body.
 */
package app.ui.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun showHeaderParagraph(
  modifier: Modifier? = Modifier,
  header: String = "Header",
  paragraph: String = "Paragraph of something that shows relatable information to the user",
  color: Color = LocalContentColor.current
) {
  // A null modifier gives a wrap-content column, while the default empty Modifier leaves the
  // column's size to its parent.
  Column(modifier = modifier ?: Modifier.wrapContentSize()) {
    Text(
      text = header,
      modifier = Modifier.wrapContentSize(),
      color = color,
      fontSize = MaterialTheme.typography.h6.fontSize,
      fontWeight = FontWeight.SemiBold
    )
    Text(
      text = paragraph,
      modifier = Modifier.wrapContentSize(),
      color = color,
      fontSize = MaterialTheme.typography.body1.fontSize,
      fontWeight = FontWeight.Normal
    )
  }
}
