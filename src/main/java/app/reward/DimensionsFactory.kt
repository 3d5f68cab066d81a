/*
 * Returns the DefaultDimensionTokens singleton; LocalDimensions uses it as its default.
 */
package app.reward

internal val DimensionsFactory: () -> DimensionTokens = { DimensionTokens.DefaultDimensionTokens }
