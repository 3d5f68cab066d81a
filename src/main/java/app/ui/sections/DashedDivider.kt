/*
 * Draws a vertical dashed line inside a box of fixed size. The Column sets the outer width and
 * height, insets its content by the padding on every side and centers it. A Canvas filling the
 * remaining height then draws one line whose dash lengths and stroke come from the Dp arguments
 * converted to pixels.
 */
package app.ui.sections

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun dashedDivider(
  width: Dp,
  height: Dp,
  strokeWidth: Dp = 3.dp,
  dashOn: Dp = 15.dp,
  dashOff: Dp = 15.dp,
  padding: Dp = 4.dp,
  color: Color = LocalContentColor.current,
) {
  // Padding comes after the size, so it shrinks the line: with height 100.dp and padding 4.dp the
  // canvas gets 92.dp. At 15.dp on and 15.dp off, that holds three full cycles plus 2.dp of a
  // fourth dash.
  Column(
    modifier = Modifier
      .width(width)
      .height(height)
      .padding(padding)
      .wrapContentSize(Alignment.Center),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Canvas(
      modifier = Modifier
        .fillMaxHeight()
    ) {
      // Vertical dashed line through the horizontal center of the canvas
      drawLine(
        color = color,
        start = Offset(x = size.width / 2F, y = 0F),
        end = Offset(x = size.width / 2F, y = size.height),
        strokeWidth = strokeWidth.toPx(),
        pathEffect = PathEffect.dashPathEffect(
          intervals = floatArrayOf(
            dashOn.toPx(),
            dashOff.toPx()
          ),
          phase = 0F
        ),
      )
    }
  }
}
