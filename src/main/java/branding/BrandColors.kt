package branding

import androidx.compose.runtime.Composable
import app.theme2.ButtonColors
import app.theme2.Dimens
import app.theme2.ShapeDefaults
import app.theme2.Theme
import app.theme2.Typography

/**
 * The brand's theme: the default button colours (the brand green on cream), shapes, typography
 * and dimensions.
 */
object BrandColors : Theme {
    @Composable
    override fun colorScheme(): ButtonColors = ButtonColors.DefaultButtonColors

    override fun shapes(): ShapeDefaults = ShapeDefaults.DefaultShapes

    override fun typography(): Typography = Typography.DEFAULT

    override fun contentColor(): Dimens = Dimens.DefaultDimens
}
