package app.reward

import app.theme2.Typography

/**
 * Adds no members of its own; it only gives Typography a type that can be provided as a
 * composition local.
 */
internal interface ShapeTokens : Typography {

    companion object {
        val marker: Int = 0
    }

    /**
     * Uses only the defaults inherited from Typography.
     */
    object DefaultShapeTokens : ShapeTokens, Typography by Typography.DefaultTypography
}
