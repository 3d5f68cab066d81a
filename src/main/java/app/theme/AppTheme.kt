package app.theme

import androidx.compose.runtime.Composable
import app.theme2.ButtonColors
import app.theme2.Dimens
import app.theme2.ShapeDefaults
import app.theme2.Theme
import app.theme2.Typography

/**
 * The app's Compose themes, as the account, app settings and notification settings screens provide
 * them.
 */
object AppTheme {
    /** The theme's default colors, shapes, typography and dimensions. */
    object Default : Theme {
        @Composable
        override fun colorScheme(): ButtonColors = ButtonColors.DefaultButtonColors

        override fun shapes(): ShapeDefaults = ShapeDefaults.DefaultShapes

        override fun typography(): Typography = Typography.DEFAULT

        override fun contentColor(): Dimens = Dimens.DefaultDimens
    }
}
