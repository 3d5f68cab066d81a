package app.product.compact

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextStyle

/** The text styles of the compact product card; the defaults are Material's. */
class ProductTypography(
    val body: TextStyle = Typography().body2,
    val caption: TextStyle = Typography().caption,
    val price: TextStyle = Typography().subtitle1,
    val bannerText: TextStyle = Typography().caption,
)

/** The colors of the compact product card. */
open class ProductColors {
    /** The image loading spinner's color: the theme's primary color. */
    @Composable
    open fun loadingIndicatorColor(): Color = MaterialTheme.colors.primary
}

val LocalProductTypography: ProvidableCompositionLocal<ProductTypography> =
    staticCompositionLocalOf { ProductTypography() }

val LocalProductColors: ProvidableCompositionLocal<ProductColors> =
    staticCompositionLocalOf { ProductColors() }

/** The drawable of a price banner's icon, for tests to find. */
val BannerIconResId = SemanticsPropertyKey<Int>("BannerIconResId")
var SemanticsPropertyReceiver.bannerIconResId by BannerIconResId
