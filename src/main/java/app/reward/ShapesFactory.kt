/*
 * Returns the DefaultShapeTokens singleton; LocalShapes uses it as its default.
 */
package app.reward

internal val ShapesFactory: () -> ShapeTokens = { ShapeTokens.DefaultShapeTokens }
