/*
 * Wraps the material AlertDialog so its title and message use the theme's content color and
 * typography, with TextButton actions. The dismiss button appears only when a dismiss click
 * handler is given.
 */
package app.ui.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme2.localColorScheme
import app.theme2.LocalTypography

/**
 * onDismissRequest is always required and handles dismissal from outside the buttons; passing null
 * for onDismissClick drops the second button and leaves dismissButtonText unused.
 */
@Composable
fun AlertDialog(
    title: String,
    message: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onConfirmClick: () -> Unit,
    onDismissClick: (() -> Unit)?,
    onDismissRequest: () -> Unit
) = AlertDialog(
    onDismissRequest,
    { TextButton(confirmButtonText, onConfirmClick) },
    dismissButton = if (onDismissClick != null) {
        {
            TextButton(dismissButtonText, onDismissClick)
        }
    } else null,
    title = {
        Text(
            title,
            Modifier,
            localColorScheme.current.getContentColor(),
            style = LocalTypography.current.headlineSmall
        )
    },
    text = {
        Text(
            message,
            Modifier,
            localColorScheme.current.getContentColor(),
            style = LocalTypography.current.bodyMedium
        )
    }
)
