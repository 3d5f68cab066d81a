/*
 * Binds a Theme's values into four static composition locals and a MaterialTheme around the given
 * content. Each local has a shared default object, used by any reader with no provider above it.
 * ProvideTheme reads the scheme once and feeds that one value to both localColorScheme and
 * MaterialTheme's first argument.
 */
package app.theme2

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static locals do not track their readers, so providing a new value recomposes the whole provided
 * subtree.
 */
val localColorScheme: ProvidableCompositionLocal<ButtonColors> = staticCompositionLocalOf {
    ButtonColors.DefaultButtonColors
}

val localContentColor: ProvidableCompositionLocal<Dimens> = staticCompositionLocalOf {
    Dimens.DefaultDimens
}

val LocalShapes: ProvidableCompositionLocal<ShapeDefaults> = staticCompositionLocalOf {
    ShapeDefaults.DefaultShapes
}

val LocalTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf {
    Typography.Companion.DEFAULT
}

@Composable
fun Theme.ProvideTheme(content: @Composable () -> Unit) {
    // Read once so the same scheme feeds localColorScheme and MaterialTheme.
    val s = colorScheme()
    CompositionLocalProvider(
        localColorScheme provides s,
        localContentColor provides contentColor(),
        LocalShapes provides shapes(),
        LocalTypography provides typography()
    ) {
        // Unlike the scheme, typography() and shapes() are called a second time here rather than
        // reused from the values just provided.
        MaterialTheme(s.getStroke(), typography().defaults, shapes().getShape(), content)
    }
}

/**
 * Provides the given theme's locals to content, as Theme.ProvideTheme does (the form the screens
 * call it in).
 */
@Composable
@JvmName("provideGivenTheme")
fun ProvideTheme(theme: Theme, content: @Composable () -> Unit) {
    theme.ProvideTheme(content)
}
