package app.loyalty.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.reward.LocalColors
import app.reward.LocalDimensions
import app.reward.LocalShapes
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Centered text slots styled from the theme locals, an image loading spinner and empty slots. */
internal object TextWidgets {

    /**
     * Caption text in the secondary color with inner padding, center-aligned so wrapped lines stay
     * balanced.
     */
    val lambda11 =
        @Composable { text: String ->
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.innerPadding),
                textAlign = TextAlign.Center,
                style = LocalShapes.current.caption.copy(color = LocalColors.current.textSecondary),
            )
        }

    /**
     * Same layout as the caption slot but in the hint style, also in the secondary color.
     */
    val lambda10 =
        @Composable { text: String ->
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.innerPadding),
                textAlign = TextAlign.Center,
                style = LocalShapes.current.hint.copy(color = LocalColors.current.textSecondary),
            )
        }

    /**
     * Label style in the primary color, using item padding so it lines up with list rows.
     */
    val lambda9 =
        @Composable { text: String ->
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.itemPadding),
                textAlign = TextAlign.Center,
                style = LocalShapes.current.label.copy(color = LocalColors.current.textPrimary),
            )
        }

    /**
     * Heading style at item padding; only the type style differs from the label slot.
     */
    val lambda8 =
        @Composable { text: String ->
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.itemPadding),
                textAlign = TextAlign.Center,
                style = LocalShapes.current.heading.copy(color = LocalColors.current.textPrimary),
            )
        }

    /**
     * Title in the muted color at content padding, the only slot that uses the muted color.
     */
    val lambda7 =
        @Composable { text: String ->
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.contentPadding),
                textAlign = TextAlign.Center,
                style = LocalShapes.current.title.copy(color = LocalColors.current.textMuted),
            )
        }

    /**
     * Body text in the primary color at content padding.
     */
    val lambda6 =
        @Composable { text: String ->
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.contentPadding),
                textAlign = TextAlign.Center,
                style = LocalShapes.current.body.copy(color = LocalColors.current.textPrimary),
            )
        }

    /**
     * Subtitle drawn in the accent color so it stands out from the body text.
     */
    val lambda5 =
        @Composable { text: String ->
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.contentPadding),
                textAlign = TextAlign.Center,
                style = LocalShapes.current.subtitle.copy(color = LocalColors.current.accent),
            )
        }

    /** Loading slot for SubcomposeAsyncImage. */
    val lambda4: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        {
            CircularProgressIndicator()
        }

    /**
     * These three slots render nothing.
     */
    val lambda3 = @Composable {}

    val lambda2 = @Composable {}

    val lambda1 = @Composable {}
}
