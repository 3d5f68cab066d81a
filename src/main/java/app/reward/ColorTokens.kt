/*
 * Defines the reward screens' colour tokens on top of ButtonColors, whose methods default to the
 * theme's DefaultButtonColors. Fourteen extra tokens have no body, so each implementation must
 * supply them. The loyalty functions and the rewards-list properties are derived from the button
 * colours and from each other, so overriding one base colour moves every token built on it.
 * DefaultColorTokens fills the fourteen tokens from button colours through the interface defaults,
 * plus one fixed colour, and ColorsFactory hands that object to LocalColors.
 */
package app.reward

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Colors
import app.theme2.ButtonColors

/**
 * Adds named colours on top of ButtonColors, each returned as a Color.
 */
internal interface ColorTokens : ButtonColors {

    /**
     * This token and the thirteen after it have no default body; DefaultColorTokens supplies each
     * one.
     */
    @Composable
    fun focusOutlineColor(): Color

    @Composable
    fun disabledIconTint(): Color

    @Composable
    fun hoverBackgroundColor(): Color

    @Composable
    fun hoverContentColor(): Color

    @Composable
    fun disabledTextColor(): Color

    @Composable
    fun disabledSurfaceColor(): Color

    @Composable
    fun selectedBackgroundColor(): Color

    @Composable
    fun disabledBackgroundColor(): Color

    @Composable
    fun disabledIndicatorColor(): Color

    @Composable
    fun selectedContentColor(): Color

    @Composable
    fun disabledFillColor(): Color

    /**
     * alertColor is the only token DefaultColorTokens does not take from ButtonColors.
     */
    @Composable
    fun alertColor(): Color

    @Composable
    fun hoverTintColor(): Color

    @Composable
    fun disabledOutlineColor(): Color

    // The ButtonColors underneath the tokens are the theme's defaults unless an implementation
    // overrides them.
    @Composable
    override fun getActiveColor(): Color = ButtonColors.DefaultButtonColors.getActiveColor()

    @Composable
    override fun getBorderColor(): Color = ButtonColors.DefaultButtonColors.getBorderColor()

    @Composable
    override fun getCheckedColor(): Color = ButtonColors.DefaultButtonColors.getCheckedColor()

    @Composable
    override fun getContainerColor(): Color = ButtonColors.DefaultButtonColors.getContainerColor()

    @Composable
    override fun getContentColor(): Color = ButtonColors.DefaultButtonColors.getContentColor()

    @Composable
    override fun getDisabledBorderColor(): Color = ButtonColors.DefaultButtonColors.getDisabledBorderColor()

    @Composable
    override fun getDisabledContainerColor(): Color = ButtonColors.DefaultButtonColors.getDisabledContainerColor()

    @Composable
    override fun getDisabledContentColor(): Color = ButtonColors.DefaultButtonColors.getDisabledContentColor()

    @Composable
    override fun getDisabledIconColor(): Color = ButtonColors.DefaultButtonColors.getDisabledIconColor()

    @Composable
    override fun getErrorColor(): Color = ButtonColors.DefaultButtonColors.getErrorColor()

    @Composable
    override fun getFocusColor(): Color = ButtonColors.DefaultButtonColors.getFocusColor()

    @Composable
    override fun getHoverColor(): Color = ButtonColors.DefaultButtonColors.getHoverColor()

    @Composable
    override fun getIconColor(): Color = ButtonColors.DefaultButtonColors.getIconColor()

    @Composable
    override fun getLabelColor(): Color = ButtonColors.DefaultButtonColors.getLabelColor()

    @Composable
    override fun getOnContainerColor(): Color = ButtonColors.DefaultButtonColors.getOnContainerColor()

    @Composable
    override fun getPressedColor(): Color = ButtonColors.DefaultButtonColors.getPressedColor()

    @Composable
    override fun getRippleColor(): Color = ButtonColors.DefaultButtonColors.getRippleColor()

    @Composable
    override fun getSecondaryColor(): Color = ButtonColors.DefaultButtonColors.getSecondaryColor()

    @Composable
    override fun getSelectedColor(): Color = ButtonColors.DefaultButtonColors.getSelectedColor()

    @Composable
    override fun getTrackColor(): Color = ButtonColors.DefaultButtonColors.getTrackColor()

    /**
     * Unlike the other overrides, this returns a Material Colors set rather than a single Color.
     */
    @Composable
    override fun getStroke(): Colors = ButtonColors.DefaultButtonColors.getStroke()

    /**
     * The loyalty screens' colours, built on the colours above: sections sit on the active
     * (page) colour, the scrolling content behind them on white, buttons use the container
     * colours, an added reward the same colours swapped and a locked one the disabled colours.
     */
    @Composable
    fun background(): Color = getActiveColor()

    /**
     * Fixed white, independent of ButtonColors, so overriding button colours never changes the
     * cards, images and surfaces built on it.
     */
    @Composable
    fun contentBackground(): Color = Color.White

    @Composable
    fun buttonBackground(): Color = getContainerColor()

    @Composable
    fun buttonContent(): Color = getOnContainerColor()

    @Composable
    fun actionButtonBackground(): Color = getContainerColor()

    @Composable
    fun actionButtonContent(): Color = getOnContainerColor()

    /**
     * Swapped pair: an implementation that changes getContainerColor also changes the added
     * button's text, and a change to getOnContainerColor also changes its background.
     */
    @Composable
    fun addedButtonBackground(): Color = getOnContainerColor()

    @Composable
    fun addedButtonContent(): Color = getContainerColor()

    @Composable
    fun lockedButtonBackground(): Color = getDisabledContainerColor()

    @Composable
    fun lockedButtonContent(): Color = getDisabledContentColor()

    /**
     * The rewards list's colours, read as properties and built on the colours above: the bar under
     * the sign-in prompt sits on the page colour behind a light divider, cards and outlined buttons
     * on white; a reward card's button is primary, added (success) or locked (inactive) as on the
     * details screen; titles and body text are the dark text colour, its cost the content colour.
     */
    val divider: Color @Composable get() = getLabelColor()
    /**
     * Two levels deep: bottomBarBackground calls background(), which calls getActiveColor(), so an
     * override at either level changes the bar.
     */
    val bottomBarBackground: Color @Composable get() = background()
    val outlinedButtonBackground: Color @Composable get() = contentBackground()
    val outlinedButtonBorder: Color @Composable get() = getBorderColor()
    val outlinedContent: Color @Composable get() = getContentColor()
    val cardBackground: Color @Composable get() = contentBackground()
    val imageBackground: Color @Composable get() = contentBackground()
    val surface: Color @Composable get() = contentBackground()
    /**
     * onSurface, titleText and bodyText all read getSecondaryColor, so they differ only if an
     * implementation overrides the getters themselves.
     */
    val onSurface: Color @Composable get() = getSecondaryColor()
    /**
     * primary through onInactive go through the loyalty functions, not ButtonColors, so overriding
     * buttonBackground, for example, also changes primary.
     */
    val primary: Color @Composable get() = buttonBackground()
    val onPrimary: Color @Composable get() = buttonContent()
    val success: Color @Composable get() = addedButtonBackground()
    val onSuccess: Color @Composable get() = addedButtonContent()
    val inactive: Color @Composable get() = lockedButtonBackground()
    val onInactive: Color @Composable get() = lockedButtonContent()
    val titleText: Color @Composable get() = getSecondaryColor()
    val bodyText: Color @Composable get() = getSecondaryColor()
    /**
     * Subtitle and caption text take the hover and focus colours rather than a dedicated text
     * colour.
     */
    val subtitleText: Color @Composable get() = getHoverColor()
    val captionText: Color @Composable get() = getFocusColor()
    val highlightText: Color @Composable get() = getContentColor()

    companion object {
        val marker: Int = 0
    }

    /**
     * Each super call reaches the interface default, which forwards to DefaultButtonColors, so
     * tokens share values. The three hover tokens use the hover colour. Disabled text, indicator
     * and icon tint use the disabled icon colour. Disabled surface, background and fill use the
     * disabled container colour. Both selected tokens use the selected colour.
     */
    object DefaultColorTokens : ColorTokens {
        @Composable
        override fun hoverTintColor(): Color = super.getHoverColor()

        @Composable
        override fun disabledOutlineColor(): Color = super.getDisabledBorderColor()

        @Composable
        override fun focusOutlineColor(): Color = super.getFocusColor()

        @Composable
        override fun disabledIconTint(): Color = super.getDisabledIconColor()

        @Composable
        override fun hoverBackgroundColor(): Color = super.getHoverColor()

        @Composable
        override fun hoverContentColor(): Color = super.getHoverColor()

        @Composable
        override fun disabledTextColor(): Color = super.getDisabledIconColor()

        @Composable
        override fun disabledSurfaceColor(): Color = super.getDisabledContainerColor()

        @Composable
        override fun selectedBackgroundColor(): Color = super.getSelectedColor()

        @Composable
        override fun disabledBackgroundColor(): Color = super.getDisabledContainerColor()

        @Composable
        override fun disabledIndicatorColor(): Color = super.getDisabledIconColor()

        @Composable
        override fun selectedContentColor(): Color = super.getSelectedColor()

        @Composable
        override fun disabledFillColor(): Color = super.getDisabledContainerColor()

        /**
         * A fixed Color built from a Long literal, so no ButtonColors override changes it.
         */
        @Composable
        override fun alertColor(): Color = Color(4293208091)
    }
}
