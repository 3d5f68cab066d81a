/*
 * Draws a text-only button whose label uses the theme's content color and body-medium style, with
 * its width wrapped to the content.
 */
package app.ui.components

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme2.localColorScheme
import app.theme2.LocalTypography

/**
 * onClick defaults to the shared NoOpCallback, so tapping then does nothing.
 */
@Composable
fun TextButton(text: String, onClick: () -> Unit = NoOpCallback) = SpacedTextButton(
    onClick,
    Modifier.wrapContentWidth()
) { Text(text, Modifier, localColorScheme.current.getContentColor(), style = LocalTypography.current.bodyMedium) }
