package app.loyalty.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The loyalty screens' text styles; buttonText is the label of a reward's button.
 */
class AppTypography(
    val buttonText: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
)

/**
 * The default styles apply where no provider sets others.
 */
val LocalAppTypography: ProvidableCompositionLocal<AppTypography> = staticCompositionLocalOf { AppTypography() }
