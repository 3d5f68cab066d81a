package app.reward

import androidx.compose.runtime.ProvidableCompositionLocal

/** The reward card's colours: the rewards colour tokens ProvideTheme provides. */
internal val LocalRewardColors: ProvidableCompositionLocal<ColorTokens> get() = LocalColors

/** The reward card's type styles: the rewards type tokens ProvideTheme provides. */
internal val LocalRewardTypography: ProvidableCompositionLocal<ShapeTokens> get() = LocalShapes
