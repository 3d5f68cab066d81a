package buttons

import androidx.compose.runtime.ProvidableCompositionLocal
import app.reward.ColorTokens
import app.reward.LocalColors

/** The rewards screen's button colours: the rewards colour tokens the screen's styles provide. */
internal val LocalButtonColors: ProvidableCompositionLocal<ColorTokens> get() = LocalColors
