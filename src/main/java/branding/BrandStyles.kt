package branding

import app.reward.ColorTokens
import app.reward.ColorsFactory
import app.reward.DimensionTokens
import app.reward.DimensionsFactory
import app.reward.PanelSlots
import app.reward.ShapeTokens
import app.reward.ShapesFactory

/**
 * The brand's styles for the rewards screens: the default colour, dimension and shape tokens.
 */
internal object BrandStyles : PanelSlots {
    override fun createHeader(): ColorTokens = ColorsFactory()

    override fun createFooter(): DimensionTokens = DimensionsFactory()

    override fun createBody(): ShapeTokens = ShapesFactory()
}
