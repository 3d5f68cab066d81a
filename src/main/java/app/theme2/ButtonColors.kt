/*
 * Defines a contract of composable getters for button colors, a companion default that answers
 * each getter with either a fixed color literal or a field of one shared Material Colors palette,
 * and a resolver object with one function per getter. Each resolver compares its argument with
 * localColorScheme.current and reads the color from the argument on a match, or from the current
 * local instance otherwise. Because the companion is named DefaultButtonColors and implements the
 * interface, ButtonColors itself can be passed wherever a ButtonColors is expected. Every getter
 * and resolver is @Composable, so they can only be called from composition.
 */
package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Every getter returns a single Color except getStroke, which returns a whole Material Colors
 * palette, so callers of the stroke pick the field they need themselves.
 */
interface ButtonColors {
    @Composable
    fun getActiveColor(): Color

    @Composable
    fun getBorderColor(): Color

    @Composable
    fun getCheckedColor(): Color

    @Composable
    fun getContainerColor(): Color

    @Composable
    fun getContentColor(): Color

    @Composable
    fun getDisabledBorderColor(): Color

    @Composable
    fun getDisabledContainerColor(): Color

    @Composable
    fun getDisabledContentColor(): Color

    @Composable
    fun getDisabledIconColor(): Color

    @Composable
    fun getErrorColor(): Color

    @Composable
    fun getFocusColor(): Color

    @Composable
    fun getHoverColor(): Color

    @Composable
    fun getIconColor(): Color

    @Composable
    fun getLabelColor(): Color

    @Composable
    fun getOnContainerColor(): Color

    @Composable
    fun getPressedColor(): Color

    @Composable
    fun getRippleColor(): Color

    @Composable
    fun getSecondaryColor(): Color

    @Composable
    fun getSelectedColor(): Color

    @Composable
    fun getStroke(): Colors

    @Composable
    fun getTrackColor(): Color

    // Default implementation, also serving as the companion
    companion object DefaultButtonColors : ButtonColors {
        /**
         * Shared by the stroke and every color that reads from it, so those getters all return
         * parts of this one instance. The first seven arguments are Color.White, the next five
         * Color.Black, and the last is true; changing it changes the icon, pressed, ripple, secondary,
         * selected and track colors together.
         */
        private val defaults = Colors(
            Color.White,
            Color.White,
            Color.White,
            Color.White,
            Color.White,
            Color.White,
            Color.White,
            Color.Black,
            Color.Black,
            Color.Black,
            Color.Black,
            Color.Black,
            true
        );

        /**
         * The fixed-value getters build a Color from a constant ARGB literal and never read
         * defaults, so editing defaults leaves them unchanged.
         */
        @Composable
        override fun getActiveColor(): Color = Color(0xFFFFF7EA)

        /**
         * Border, checked, container and content all return this same literal, so changing one of
         * them does not change the others.
         */
        @Composable
        override fun getBorderColor(): Color = Color(0xFF04803C)

        @Composable
        override fun getCheckedColor(): Color = Color(0xFF04803C)

        @Composable
        override fun getContainerColor(): Color = Color(0xFF04803C)

        @Composable
        override fun getContentColor(): Color = Color(0xFF04803C)

        /**
         * Disabled border and disabled container use literals that none of the enabled getters
         * above return.
         */
        @Composable
        override fun getDisabledBorderColor(): Color = Color(0xFFD2D2D2)

        @Composable
        override fun getDisabledContainerColor(): Color = Color(0xFF232323)

        /**
         * Disabled content, disabled icon and on-container all return this same literal.
         */
        @Composable
        override fun getDisabledContentColor(): Color = Color(0xFFFFFFFF)

        @Composable
        override fun getDisabledIconColor(): Color = Color(0xFFFFFFFF)

        @Composable
        override fun getErrorColor(): Color = Color(0xFFDB4200)

        @Composable
        override fun getFocusColor(): Color = Color(0xFF4F4F4F)

        @Composable
        override fun getHoverColor(): Color = Color(0xFF585858)

        /**
         * Reads onBackground, the tenth Colors constructor argument, which is Color.Black in
         * defaults; of the getters that read defaults, this one, ripple and secondary give Black
         * (onBackground, onPrimary, onSurface), while pressed, selected and track give White
         * (surface, primary, background).
         */
        @Composable
        override fun getIconColor(): Color = defaults.onBackground

        @Composable
        override fun getLabelColor(): Color = Color(0xFFDCDCDC)

        @Composable
        override fun getOnContainerColor(): Color = Color(0xFFFFFFFF)

        /**
         * surface is the sixth constructor argument, so the pressed color is Color.White, unlike
         * the icon color.
         */
        @Composable
        override fun getPressedColor(): Color = defaults.surface

        /**
         * onPrimary is the eighth argument, Color.Black, the same value getIconColor returns.
         */
        @Composable
        override fun getRippleColor(): Color = defaults.onPrimary

        @Composable
        override fun getSecondaryColor(): Color = defaults.onSurface

        /**
         * primary is the first argument, Color.White, matching getPressedColor and getTrackColor.
         */
        @Composable
        override fun getSelectedColor(): Color = defaults.primary

        /**
         * Returns the defaults instance itself rather than a copy, so every caller of getStroke
         * receives the same object the other color getters read from.
         */
        @Composable
        override fun getStroke(): Colors = defaults

        /**
         * background is the fifth argument, Color.White.
         */
        @Composable
        override fun getTrackColor(): Color = defaults.background
    }

    // Helper object for resolving colors: asks the given instance when it is the current local
    // one, otherwise asks the current local instance
    object ButtonColorResolver {
        /**
         * Example: with localColorScheme.current equal to DefaultButtonColors, passing
         * DefaultButtonColors returns its active color, while passing null or an unequal instance
         * X also returns DefaultButtonColors' active color, never X's.
         */
        @Composable
        fun resolveActiveColor(buttonColors: ButtonColors?): Color {
            // Equality here is whatever equals() the local instance defines; when it matches, the
            // argument's value is used, and any other argument, including null, gets the local
            // instance's value instead.
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getActiveColor()
            } else {
                localColorScheme.current.getActiveColor()
            }
        }

        @Composable
        fun resolveBorderColor(buttonColors: ButtonColors?): Color {
            // Same rule as resolveActiveColor: the argument's own getter is reached only when the
            // argument compares equal to the current local instance.
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getBorderColor()
            } else {
                localColorScheme.current.getBorderColor()
            }
        }

        @Composable
        fun resolveCheckedColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getCheckedColor()
            } else {
                localColorScheme.current.getCheckedColor()
            }
        }

        @Composable
        fun resolveContainerColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getContainerColor()
            } else {
                localColorScheme.current.getContainerColor()
            }
        }

        @Composable
        fun resolveContentColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getContentColor()
            } else {
                localColorScheme.current.getContentColor()
            }
        }

        @Composable
        fun resolveDisabledBorderColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getDisabledBorderColor()
            } else {
                localColorScheme.current.getDisabledBorderColor()
            }
        }

        @Composable
        fun resolveDisabledContainerColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getDisabledContainerColor()
            } else {
                localColorScheme.current.getDisabledContainerColor()
            }
        }

        @Composable
        fun resolveDisabledContentColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getDisabledContentColor()
            } else {
                localColorScheme.current.getDisabledContentColor()
            }
        }

        @Composable
        fun resolveDisabledIconColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getDisabledIconColor()
            } else {
                localColorScheme.current.getDisabledIconColor()
            }
        }

        /**
         * With DefaultButtonColors as the local instance, this yields the DefaultButtonColors
         * error literal for any argument.
         */
        @Composable
        fun resolveErrorColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getErrorColor()
            } else {
                localColorScheme.current.getErrorColor()
            }
        }

        @Composable
        fun resolveFocusColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getFocusColor()
            } else {
                localColorScheme.current.getFocusColor()
            }
        }

        @Composable
        fun resolveHoverColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getHoverColor()
            } else {
                localColorScheme.current.getHoverColor()
            }
        }

        /**
         * With DefaultButtonColors as the local instance, this resolves to defaults.onBackground,
         * Color.Black, whatever is passed.
         */
        @Composable
        fun resolveIconColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getIconColor()
            } else {
                localColorScheme.current.getIconColor()
            }
        }

        @Composable
        fun resolveLabelColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getLabelColor()
            } else {
                localColorScheme.current.getLabelColor()
            }
        }

        @Composable
        fun resolveOnContainerColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getOnContainerColor()
            } else {
                localColorScheme.current.getOnContainerColor()
            }
        }

        @Composable
        fun resolvePressedColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getPressedColor()
            } else {
                localColorScheme.current.getPressedColor()
            }
        }

        @Composable
        fun resolveRippleColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getRippleColor()
            } else {
                localColorScheme.current.getRippleColor()
            }
        }

        @Composable
        fun resolveSecondaryColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getSecondaryColor()
            } else {
                localColorScheme.current.getSecondaryColor()
            }
        }

        @Composable
        fun resolveSelectedColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getSelectedColor()
            } else {
                localColorScheme.current.getSelectedColor()
            }
        }

        /**
         * Unlike the other resolvers, this returns a whole Colors palette; with the default local
         * instance, the result is the shared defaults object itself.
         */
        @Composable
        fun resolveStroke(buttonColors: ButtonColors?): Colors {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getStroke()
            } else {
                localColorScheme.current.getStroke()
            }
        }

        /**
         * Like the others, this resolver reads localColorScheme.current up to twice: once for the
         * comparison and again in the else branch.
         */
        @Composable
        fun resolveTrackColor(buttonColors: ButtonColors?): Color {
            return if (buttonColors == localColorScheme.current) {
                buttonColors.getTrackColor()
            } else {
                localColorScheme.current.getTrackColor()
            }
        }
    }
}
