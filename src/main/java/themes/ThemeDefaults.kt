package themes

import app.reward.ColorTokens
import app.reward.ColorsFactory
import app.reward.DimensionTokens
import app.reward.DimensionsFactory
import app.reward.PanelSlots
import app.reward.ShapeTokens
import app.reward.ShapesFactory

/** The style sets (colour, dimension and shape tokens) of the rewards screens. */
internal object ThemeDefaults {
    /** The standard styles: the default tokens. */
    val Standard: PanelSlots = object : PanelSlots {
        override fun createHeader(): ColorTokens = ColorsFactory()

        override fun createFooter(): DimensionTokens = DimensionsFactory()

        override fun createBody(): ShapeTokens = ShapesFactory()
    }
}
