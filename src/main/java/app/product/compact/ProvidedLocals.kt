package app.product.compact

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A static local invalidates the whole subtree below a provider whenever it changes. The intent is
 * for these values to be provided once near the root.
 */
val LocalSpacing: ProvidableCompositionLocal<SpacingTokens> =
    staticCompositionLocalOf { SpacingTokens.baseline }

val LocalMotion: ProvidableCompositionLocal<MotionTokens> =
    staticCompositionLocalOf { MotionTokens.baseline }

/**
 * Although the name is LocalAppColors, this local holds a ResultCodes value, and its default is
 * ResultCodes.DefaultResultCodes.
 */
val LocalAppColors: ProvidableCompositionLocal<ResultCodes> =
    staticCompositionLocalOf { ResultCodes.DefaultResultCodes }

val LocalContentShapes: ProvidableCompositionLocal<ContentTokens> =
    staticCompositionLocalOf { ContentTokens.baseline }
