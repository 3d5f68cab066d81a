package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A Material text button with the standard text-button padding around its content; TextButton
 * and the dialogs' buttons are drawn with it.
 */
@Composable
fun SpacedTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) = TextButton(
    onClick,
    modifier,
    contentPadding = ButtonDefaults.TextButtonContentPadding,
    content = content
)
