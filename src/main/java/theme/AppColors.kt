package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import app.reward.ColorTokens
import app.reward.LocalColors

/** The rewards screen's colours: the rewards colour tokens the screen's styles provide. */
internal val LocalAppColors: ProvidableCompositionLocal<ColorTokens> get() = LocalColors
