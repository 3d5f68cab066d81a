/*
 * Defines the text styles a theme exposes, one fixed default set, and resolver getters that choose
 * between that default set and the typography provided through LocalTypography. DefaultTypography
 * builds each TextStyle anew on every read, while its Material Typography is created once and
 * shared. LocalTypography falls back to DEFAULT, which is this same default object, so with no
 * provider the resolvers compare DEFAULT against itself.
 */
package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Each member getter is composable, so implementations may read composition locals, and the
 * members can only be read during composition.
 */
@Stable
interface Typography {
    val titleLarge: TextStyle
        @Composable get

    val labelSmall: TextStyle
        @Composable get

    val headlineLarge: TextStyle
        @Composable get

    val titleMedium: TextStyle
        @Composable get

    val labelMedium: TextStyle
        @Composable get

    /**
     * Unlike the other members, this is a whole Material Typography, which ProvideTheme passes to
     * MaterialTheme rather than a single TextStyle.
     */
    val defaults: androidx.compose.material.Typography
        @Composable get

    val labelLarge: TextStyle
        @Composable get

    val bodyLarge: TextStyle
        @Composable get

    val bodyMedium: TextStyle
        @Composable get

    val headlineSmall: TextStyle
        @Composable get

    /**
     * Every style leaves color unspecified, so color must come from wherever the style is applied
     * or merged, and all but bodyLarge use 0.4em tracking; at titleLarge's 20sp that adds 8sp
     * between characters.
     */
    object DefaultTypography : Typography {
        /**
         * Built once when the object is first initialized, so every read of defaults returns this
         * same instance.
         */
        val DEFAULTS: androidx.compose.material.Typography = androidx.compose.material.Typography()

        override val titleLarge: TextStyle
            /**
             * A new TextStyle is constructed on each read of the getter; nothing is cached.
             */
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 20.sp,
                fontWeight = FontWeight.Companion.SemiBold,
                letterSpacing = 0.4.em,
                lineHeight = 28.sp
            )

        override val labelSmall: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 13.sp,
                fontWeight = FontWeight.Companion.Normal,
                letterSpacing = 0.4.em,
                lineHeight = 18.sp
            )

        override val headlineLarge: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 24.sp,
                fontWeight = FontWeight.Companion.Bold,
                letterSpacing = 0.4.em,
                lineHeight = 32.sp
            )

        /**
         * Line height is 22sp for an 18sp font here, tighter than the 28sp given to the 20sp
         * titleLarge.
         */
        override val titleMedium: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 18.sp,
                fontWeight = FontWeight.Companion.SemiBold,
                letterSpacing = 0.4.em,
                lineHeight = 22.sp
            )

        override val labelMedium: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 16.sp,
                fontWeight = FontWeight.Companion.Normal,
                letterSpacing = 0.4.em,
                lineHeight = 19.sp
            )

        override val defaults: androidx.compose.material.Typography
            @Composable get() = DEFAULTS

        override val labelLarge: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 14.sp,
                fontWeight = FontWeight.Companion.Normal,
                letterSpacing = 0.4.em,
                lineHeight = 18.sp
            )

        /**
         * Shares labelMedium's 16sp size and 19sp line height but is bold, and its 0.01em tracking
         * adds only 0.16sp per character at 16sp, against 6.4sp for 0.4em.
         */
        override val bodyLarge: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 16.sp,
                fontWeight = FontWeight.Companion.Bold,
                letterSpacing = 0.01.em,
                lineHeight = 19.sp
            )

        override val bodyMedium: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 14.sp,
                fontWeight = FontWeight.Companion.Normal,
                letterSpacing = 0.4.em,
                lineHeight = 20.sp
            )

        /**
         * Shares titleLarge's 28sp line height though its font is 2sp larger and bold rather than
         * semibold.
         */
        override val headlineSmall: TextStyle
            @Composable get() = TextStyle(
                color = Color.Unspecified,
                fontSize = 22.sp,
                fontWeight = FontWeight.Companion.Bold,
                letterSpacing = 0.4.em,
                lineHeight = 28.sp
            )
    }

    // When the receiver is the provided typography, the default styles are used;
    // otherwise the provided typography's styles are used.
    object TypographyResolver {
        /**
         * Only the local and DEFAULT are ever read; the receiver serves solely for the equality
         * check, so its own labelMedium is never returned. With a custom typography T provided,
         * DEFAULT.currentLabelMedium yields T.labelMedium, while T.currentLabelMedium yields
         * DEFAULT's 16sp Normal style.
         */
        val Typography.currentLabelMedium: TextStyle
            @Composable get(): TextStyle {
                val current: Typography = this
                // DefaultTypography does not override equals, so comparing against it is by
                // identity; with no provider, LocalTypography.current is DEFAULT, and
                // DEFAULT.currentLabelMedium takes this branch.
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.labelMedium
                } else {
                    LocalTypography.current.labelMedium
                }
            }

        /**
         * Same selection as currentLabelMedium, applied to labelLarge; the remaining resolvers
         * below repeat it for their own member.
         */
        val Typography.currentLabelLarge: TextStyle
            @Composable get(): TextStyle {
                val current: Typography = this
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.labelLarge
                } else {
                    LocalTypography.current.labelLarge
                }
            }

        val Typography.currentLabelSmall: TextStyle
            @Composable get(): TextStyle {
                val current: Typography = this
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.labelSmall
                } else {
                    LocalTypography.current.labelSmall
                }
            }

        val Typography.currentHeadlineLarge: TextStyle
            @Composable get(): TextStyle {
                val current: Typography = this
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.headlineLarge
                } else {
                    LocalTypography.current.headlineLarge
                }
            }

        val Typography.currentTitleLarge: TextStyle
            @Composable get(): TextStyle {
                val current: Typography = this
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.titleLarge
                } else {
                    LocalTypography.current.titleLarge
                }
            }

        val Typography.currentBodyLarge: TextStyle
            @Composable get(): TextStyle {
                val current: Typography = this
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.bodyLarge
                } else {
                    LocalTypography.current.bodyLarge
                }
            }

        val Typography.currentTitleMedium: TextStyle
            @Composable get(): TextStyle {
                val current: Typography = this
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.titleMedium
                } else {
                    LocalTypography.current.titleMedium
                }
            }

        /**
         * Returns a whole Material Typography rather than a TextStyle; on the DEFAULT branch this
         * is the shared DEFAULTS instance.
         */
        val Typography.currentDefaults: androidx.compose.material.Typography
            @Composable get(): androidx.compose.material.Typography {
                val current: Typography = this
                return if (current == LocalTypography.current) {
                    Typography.Companion.DEFAULT.defaults
                } else {
                    LocalTypography.current.defaults
                }
            }
    }

    companion object {
        /**
         * Typed as DefaultTypography rather than Typography, so callers can reach DEFAULTS through
         * it; LocalTypography's default value is this object.
         */
        val DEFAULT: DefaultTypography = DefaultTypography
    }
}
