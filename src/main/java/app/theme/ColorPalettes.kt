/*
 * Defines four fixed colour palettes as singletons: light and dark ButtonColors, and light and
 * dark ColorTokens for content. Each button palette builds one Material Colors instance when the
 * object is created. It answers some getters from that instance and the rest straight from
 * BaseColors.ColorValues, and getStroke hands out that same instance. The content palettes hold no
 * state: most getters forward to ColorTokens.defaultColorTokens on each call, and only the
 * indicator, zone, background, shadow, disabled and a few accent getters pick BaseColors values.
 * Every getter is @Composable, so it can only be called from composable code.
 */
package app.theme

import androidx.compose.runtime.Composable
import app.reward.ColorTokens
import app.theme2.ButtonColors
import androidx.compose.material.Colors
import androidx.compose.material.lightColors

/**
 * Because the palettes are vals of an object, each anonymous implementation, and the Colors built
 * inside the two button palettes, is created once on first access to ColorPalettes and then shared
 * by every caller.
 */
object ColorPalettes {

    /**
     * Getters that name a BaseColors value return it directly. Getters that read colors return
     * whatever the single Colors instance below yields, so changing an argument to lightColors
     * also changes what they return.
     */
    val lightColors: ButtonColors = object : ButtonColors {
        // Built once, not per call. The arguments follow Material's positional order (primary,
        // primary variant, secondary, secondary variant, background, surface, error, onPrimary,
        // onSecondary, onBackground, onSurface, onError), so the second slot repeats primary, the
        // fourth repeats secondary and onSurface reuses the onBackground value.
        private val colors = lightColors(
            BaseColors.ColorValues.lightPrimary,
            BaseColors.ColorValues.lightPrimary,
            BaseColors.ColorValues.lightSecondary,
            BaseColors.ColorValues.lightSecondary,
            BaseColors.ColorValues.lightBackground,
            BaseColors.ColorValues.lightSurface,
            BaseColors.ColorValues.lightError,
            BaseColors.ColorValues.lightOnPrimary,
            BaseColors.ColorValues.lightOnSecondary,
            BaseColors.ColorValues.lightOnBackground,
            BaseColors.ColorValues.lightOnBackground,
            BaseColors.ColorValues.lightOnError,
        )
        @Composable override fun getContainerColor(): Long = BaseColors.ColorValues.lightContainer
        // Content reuses lightPrimary, the same value passed in the first two Colors slots, so
        // editing that base value moves both.
        @Composable override fun getContentColor(): Long = BaseColors.ColorValues.lightPrimary
        @Composable override fun getLabelColor(): Long = BaseColors.ColorValues.lightLabel
        // Border reuses lightOnSecondary, the value also given to the onSecondary slot.
        @Composable override fun getBorderColor(): Long = BaseColors.ColorValues.lightOnSecondary
        @Composable override fun getActiveColor(): Long = BaseColors.ColorValues.lightBackground
        // These getters, together with track, icon and ripple, read from colors through its
        // accessors rather than naming a BaseColors value, so their results come from whatever
        // arguments built colors.
        @Composable override fun getSecondaryColor(): Long = colors.g()
        @Composable override fun getPressedColor(): Long = colors.l()
        @Composable override fun getSelectedColor(): Long = colors.h()
        // Whatever resolveStroke() does happens before colors is read, and any value it returns is
        // discarded, so keep the call ahead of the read.
        @Composable override fun getTrackColor(): Long {
            resolveStroke()
            return colors.a()
        }
        @Composable override fun getIconColor(): Long = colors.c()
        // The disabled getters borrow other slots' base values: icon takes surface, container
        // takes onBackground and content takes onPrimary. Editing those base values therefore also
        // moves the disabled states.
        @Composable override fun getDisabledIconColor(): Long = BaseColors.ColorValues.lightSurface
        @Composable override fun getDisabledContainerColor(): Long = BaseColors.ColorValues.lightOnBackground
        @Composable override fun getDisabledContentColor(): Long = BaseColors.ColorValues.lightOnPrimary
        // disabledBorder is the one base value that the light and dark button palettes share
        // unchanged.
        @Composable override fun getDisabledBorderColor(): Long = BaseColors.ColorValues.disabledBorder
        @Composable override fun getRippleColor(): Long = colors.e()
        @Composable override fun getHoverColor(): Long = BaseColors.ColorValues.lightHover
        @Composable override fun getFocusColor(): Long = BaseColors.ColorValues.lightFocus
        @Composable override fun getErrorColor(): Long = BaseColors.ColorValues.lightErrorAccent
        @Composable override fun getCheckedColor(): Long = BaseColors.ColorValues.lightChecked
        @Composable override fun getOnContainerColor(): Long = BaseColors.ColorValues.lightSecondary
        // Returns the same Colors instance on every call, so every holder of this palette sees one
        // object.
        @Composable override fun getStroke(): Colors = colors
    }

    /**
     * The dark palette builds its Colors through the constructor directly, with a trailing false
     * that the light palette's lightColors call does not pass. The twelve colour arguments are positional
     * and follow the same slot order as the light palette, so keep the two lists in step when
     * adding or moving a slot.
     */
    val darkColors: ButtonColors = object : ButtonColors {
        // In Material's Colors constructor the last parameter is isLight. Passing false marks this
        // instance as dark, whereas the lightColors helper used for the light palette sets it to
        // true.
        private val colors = Colors(
            BaseColors.ColorValues.darkPrimary,
            BaseColors.ColorValues.darkPrimary,
            BaseColors.ColorValues.darkSecondary,
            BaseColors.ColorValues.darkSecondary,
            BaseColors.ColorValues.darkBackground,
            BaseColors.ColorValues.darkSurface,
            BaseColors.ColorValues.darkError,
            BaseColors.ColorValues.darkOnPrimary,
            BaseColors.ColorValues.darkOnSecondary,
            BaseColors.ColorValues.darkOnBackground,
            BaseColors.ColorValues.darkOnBackground,
            BaseColors.ColorValues.darkOnError,
            false,
        )
        // Mirrors the light palette getter by getter, with each light base value swapped for its
        // dark counterpart, except the shared disabledBorder.
        @Composable override fun getContainerColor(): Long = BaseColors.ColorValues.darkContainer
        @Composable override fun getContentColor(): Long = BaseColors.ColorValues.darkPrimary
        @Composable override fun getLabelColor(): Long = BaseColors.ColorValues.darkLabel
        @Composable override fun getBorderColor(): Long = BaseColors.ColorValues.darkOnSecondary
        @Composable override fun getActiveColor(): Long = BaseColors.ColorValues.darkBackground
        @Composable override fun getSecondaryColor(): Long = colors.g()
        @Composable override fun getPressedColor(): Long = colors.l()
        @Composable override fun getSelectedColor(): Long = colors.h()
        // Same ordering as the light palette: resolveStroke() runs before colors is read.
        @Composable override fun getTrackColor(): Long {
            resolveStroke()
            return colors.a()
        }
        @Composable override fun getIconColor(): Long = colors.c()
        @Composable override fun getDisabledIconColor(): Long = BaseColors.ColorValues.darkSurface
        @Composable override fun getDisabledContainerColor(): Long = BaseColors.ColorValues.darkOnBackground
        @Composable override fun getDisabledContentColor(): Long = BaseColors.ColorValues.darkOnPrimary
        @Composable override fun getDisabledBorderColor(): Long = BaseColors.ColorValues.disabledBorder
        @Composable override fun getRippleColor(): Long = colors.e()
        @Composable override fun getHoverColor(): Long = BaseColors.ColorValues.darkHover
        @Composable override fun getFocusColor(): Long = BaseColors.ColorValues.darkFocus
        @Composable override fun getErrorColor(): Long = BaseColors.ColorValues.darkErrorAccent
        @Composable override fun getCheckedColor(): Long = BaseColors.ColorValues.darkChecked
        @Composable override fun getOnContainerColor(): Long = BaseColors.ColorValues.darkSecondary
        @Composable override fun getStroke(): Colors = colors
    }

    /**
     * Most getters here forward to ColorTokens.defaultColorTokens at call time and cache nothing,
     * so they follow whatever those defaults return. Only the overrides that name BaseColors pick
     * light-specific values.
     */
    val contentLightColors: ColorTokens = object : ColorTokens {
        // Unlike the button palettes, stroke is not built here; it is whatever the default tokens
        // return on each call.
        @Composable override fun getStroke(): Colors = ColorTokens.defaultColorTokens.getStroke()
        @Composable override fun getPrimaryColor(): Long = ColorTokens.defaultColorTokens.getPrimaryColor()
        @Composable override fun getSecondaryColor(): Long = ColorTokens.defaultColorTokens.getSecondaryColor()
        // Active, overlay, highlight and emphasis all resolve to lightHover, so in this palette
        // these four always match.
        @Composable override fun getActiveColor(): Long = BaseColors.ColorValues.lightHover
        // Content and shadow both return lightShadow.
        @Composable override fun getContentColor(): Long = BaseColors.ColorValues.lightShadow
        @Composable override fun getOnDarkBackground(): Long = ColorTokens.defaultColorTokens.getOnDarkBackground()
        @Composable override fun getOnLightBackground(): Long = ColorTokens.defaultColorTokens.getOnLightBackground()
        @Composable override fun getOnPrimaryColor(): Long = ColorTokens.defaultColorTokens.getOnPrimaryColor()
        @Composable override fun getOnSecondaryColor(): Long = ColorTokens.defaultColorTokens.getOnSecondaryColor()
        @Composable override fun getOnErrorColor(): Long = ColorTokens.defaultColorTokens.getOnErrorColor()
        @Composable override fun getSurfaceColor(): Long = ColorTokens.defaultColorTokens.getSurfaceColor()
        // Background comes from lightSurface while getSurfaceColor forwards to the defaults, so
        // background and surface can differ.
        @Composable override fun getBackgroundColor(): Long = BaseColors.ColorValues.lightSurface
        @Composable override fun getErrorColor(): Long = ColorTokens.defaultColorTokens.getErrorColor()
        @Composable override fun getSuccessColor(): Long = ColorTokens.defaultColorTokens.getSuccessColor()
        @Composable override fun getWarningColor(): Long = ColorTokens.defaultColorTokens.getWarningColor()
        @Composable override fun getNeutralColor(): Long = ColorTokens.defaultColorTokens.getNeutralColor()
        @Composable override fun getContainerColor(): Long = ColorTokens.defaultColorTokens.getContainerColor()
        @Composable override fun getZoneColor(): Long = ColorTokens.defaultColorTokens.getZoneColor()
        @Composable override fun getMetaColor(): Long = ColorTokens.defaultColorTokens.getMetaColor()
        // The four indicator getters are the ones that take palette-specific light values; the
        // dark content palette swaps each for its dark counterpart.
        @Composable override fun getStudyIndicatorColor(): Long = BaseColors.ColorValues.lightStudyIndicator
        @Composable override fun getNotHearingIndicatorColor(): Long = BaseColors.ColorValues.lightNotHearingIndicator
        @Composable override fun getShiftIndicatorColor(): Long = BaseColors.ColorValues.lightShiftIndicator
        @Composable override fun getOtherIndicatorColor(): Long = BaseColors.ColorValues.lightOtherIndicator
        @Composable override fun getInfoColor(): Long = ColorTokens.defaultColorTokens.getInfoColor()
        @Composable override fun getDividerColor(): Long = ColorTokens.defaultColorTokens.getDividerColor()
        @Composable override fun getBorderColor(): Long = ColorTokens.defaultColorTokens.getBorderColor()
        @Composable override fun getOverlayColor(): Long = BaseColors.ColorValues.lightHover
        @Composable override fun getOutlineColor(): Long = ColorTokens.defaultColorTokens.getOutlineColor()
        // Disabled uses lightOnBackground, the same value the light button palette returns for its
        // disabled container.
        @Composable override fun getDisabledColor(): Long = BaseColors.ColorValues.lightOnBackground
        @Composable override fun getTransparent(): Long = ColorTokens.defaultColorTokens.getTransparent()
        // Current and previous zone use palette-specific light values, while getZoneColor forwards
        // to the defaults.
        @Composable override fun getCurrentZoneColor(): Long = BaseColors.ColorValues.lightCurrentZone
        @Composable override fun getPreviousZoneColor(): Long = BaseColors.ColorValues.lightPreviousZone
        @Composable override fun getShadowColor(): Long = BaseColors.ColorValues.lightShadow
        @Composable override fun getHighlightColor(): Long = BaseColors.ColorValues.lightHover
        @Composable override fun getEmphasisColor(): Long = BaseColors.ColorValues.lightHover
    }

    /**
     * Uses the same forwarding set as contentLightColors. Only content, shadow, background, the
     * four indicators and the two zone getters switch to dark base values.
     */
    val contentDarkColors: ColorTokens = object : ColorTokens {
        @Composable override fun getStroke(): Colors = ColorTokens.defaultColorTokens.getStroke()
        @Composable override fun getPrimaryColor(): Long = ColorTokens.defaultColorTokens.getPrimaryColor()
        @Composable override fun getSecondaryColor(): Long = ColorTokens.defaultColorTokens.getSecondaryColor()
        // Active, overlay, highlight and emphasis still return lightHover, identical to
        // contentLightColors, so editing lightHover changes both content palettes at once.
        @Composable override fun getActiveColor(): Long = BaseColors.ColorValues.lightHover
        // Content and shadow both return darkShadow.
        @Composable override fun getContentColor(): Long = BaseColors.ColorValues.darkShadow
        @Composable override fun getOnDarkBackground(): Long = ColorTokens.defaultColorTokens.getOnDarkBackground()
        @Composable override fun getOnLightBackground(): Long = ColorTokens.defaultColorTokens.getOnLightBackground()
        @Composable override fun getOnPrimaryColor(): Long = ColorTokens.defaultColorTokens.getOnPrimaryColor()
        @Composable override fun getOnSecondaryColor(): Long = ColorTokens.defaultColorTokens.getOnSecondaryColor()
        @Composable override fun getOnErrorColor(): Long = ColorTokens.defaultColorTokens.getOnErrorColor()
        @Composable override fun getSurfaceColor(): Long = ColorTokens.defaultColorTokens.getSurfaceColor()
        // Background comes from darkSurface while surface still forwards to the defaults.
        @Composable override fun getBackgroundColor(): Long = BaseColors.ColorValues.darkSurface
        @Composable override fun getErrorColor(): Long = ColorTokens.defaultColorTokens.getErrorColor()
        @Composable override fun getSuccessColor(): Long = ColorTokens.defaultColorTokens.getSuccessColor()
        @Composable override fun getWarningColor(): Long = ColorTokens.defaultColorTokens.getWarningColor()
        @Composable override fun getNeutralColor(): Long = ColorTokens.defaultColorTokens.getNeutralColor()
        @Composable override fun getContainerColor(): Long = ColorTokens.defaultColorTokens.getContainerColor()
        @Composable override fun getZoneColor(): Long = ColorTokens.defaultColorTokens.getZoneColor()
        @Composable override fun getMetaColor(): Long = ColorTokens.defaultColorTokens.getMetaColor()
        // Dark counterparts of the light palette's four indicator values.
        @Composable override fun getStudyIndicatorColor(): Long = BaseColors.ColorValues.darkStudyIndicator
        @Composable override fun getNotHearingIndicatorColor(): Long = BaseColors.ColorValues.darkNotHearingIndicator
        @Composable override fun getShiftIndicatorColor(): Long = BaseColors.ColorValues.darkShiftIndicator
        @Composable override fun getOtherIndicatorColor(): Long = BaseColors.ColorValues.darkOtherIndicator
        @Composable override fun getInfoColor(): Long = ColorTokens.defaultColorTokens.getInfoColor()
        @Composable override fun getDividerColor(): Long = ColorTokens.defaultColorTokens.getDividerColor()
        @Composable override fun getBorderColor(): Long = ColorTokens.defaultColorTokens.getBorderColor()
        @Composable override fun getOverlayColor(): Long = BaseColors.ColorValues.lightHover
        @Composable override fun getOutlineColor(): Long = ColorTokens.defaultColorTokens.getOutlineColor()
        // Disabled returns lightOnBackground, the same value as in the light content palette.
        @Composable override fun getDisabledColor(): Long = BaseColors.ColorValues.lightOnBackground
        @Composable override fun getTransparent(): Long = ColorTokens.defaultColorTokens.getTransparent()
        // Zone getters switch to dark base values here, matching the light palette's pattern.
        @Composable override fun getCurrentZoneColor(): Long = BaseColors.ColorValues.darkCurrentZone
        @Composable override fun getPreviousZoneColor(): Long = BaseColors.ColorValues.darkPreviousZone
        @Composable override fun getShadowColor(): Long = BaseColors.ColorValues.darkShadow
        @Composable override fun getHighlightColor(): Long = BaseColors.ColorValues.lightHover
        @Composable override fun getEmphasisColor(): Long = BaseColors.ColorValues.lightHover
    }
}
