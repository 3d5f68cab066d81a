package theme

import androidx.compose.runtime.Composable
import app.theme2.Theme
import app.theme2.ProvideTheme as provideTheme

/**
 * Provides the given theme's colour scheme, shapes, typography and dimensions (and the matching
 * MaterialTheme) to the content.
 */
@Composable
fun ProvideTheme(theme: Theme, content: @Composable () -> Unit) = theme.provideTheme(content)
