package themes

import androidx.compose.runtime.Composable
import app.theme2.ButtonColors
import app.theme2.Dimens
import app.theme2.ShapeDefaults
import app.theme2.Theme
import app.theme2.Typography

/** The themes the rewards screen draws itself in. */
object ThemeSet {
    /** The standard theme: the default colour scheme, shapes, typography and dimensions. */
    val Standard: Theme = object : Theme {
        @Composable
        override fun colorScheme(): ButtonColors = ButtonColors.DefaultButtonColors

        override fun shapes(): ShapeDefaults = ShapeDefaults.DefaultShapes

        override fun typography(): Typography = Typography.DEFAULT

        override fun contentColor(): Dimens = Dimens.DefaultDimens
    }
}
