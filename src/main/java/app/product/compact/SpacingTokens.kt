package app.product.compact

import app.theme2.ButtonColors

/**
 * Spacing tokens add nothing to ButtonColors. baseline is the single shared instance, and it is
 * the default for LocalSpacing.
 */
interface SpacingTokens : ButtonColors {
    companion object {
        val baseline: SpacingTokens = SpacingImpl
    }

    // Uses the default implementations of every ButtonColors member.
    object SpacingImpl : SpacingTokens, ButtonColors by ButtonColors.DefaultButtonColors
}
