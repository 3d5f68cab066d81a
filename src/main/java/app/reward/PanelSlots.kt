package app.reward

/**
 * What ProvideTheme provides: the colours (header), the dimensions (footer) and the shapes (body)
 * of the rewards screens. Each call builds the set it returns.
 */
internal interface PanelSlots {
    fun createHeader(): ColorTokens

    fun createFooter(): DimensionTokens

    fun createBody(): ShapeTokens
}
