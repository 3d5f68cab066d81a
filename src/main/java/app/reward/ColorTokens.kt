package app.reward

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme2.ButtonColors

/**
 * Adds named colours on top of ButtonColors, each returned as a packed Long.
 */
internal interface ColorTokens : ButtonColors {

    @Composable
    fun focusOutlineColor(): Long

    @Composable
    fun disabledIconTint(): Long

    @Composable
    fun hoverBackgroundColor(): Long

    @Composable
    fun hoverContentColor(): Long

    @Composable
    fun disabledTextColor(): Long

    @Composable
    fun disabledSurfaceColor(): Long

    @Composable
    fun selectedBackgroundColor(): Long

    @Composable
    fun disabledBackgroundColor(): Long

    @Composable
    fun disabledIndicatorColor(): Long

    @Composable
    fun selectedContentColor(): Long

    @Composable
    fun disabledFillColor(): Long

    @Composable
    fun alertColor(): Long

    @Composable
    fun hoverTintColor(): Long

    @Composable
    fun disabledOutlineColor(): Long

    companion object {
        val marker: Int = 0
    }

    /**
     * Most tokens reuse a ButtonColors getter, so several share one value: hover background, hover
     * content and hover tint all come from the hover colour.
     */
    object DefaultColorTokens : ColorTokens {
        @Composable
        override fun hoverTintColor(): Long = super.getHoverColor()

        @Composable
        override fun disabledOutlineColor(): Long = super.getDisabledBorderColor()

        @Composable
        override fun focusOutlineColor(): Long = super.getFocusColor()

        @Composable
        override fun disabledIconTint(): Long = super.getDisabledIconColor()

        @Composable
        override fun hoverBackgroundColor(): Long = super.getHoverColor()

        @Composable
        override fun hoverContentColor(): Long = super.getHoverColor()

        @Composable
        override fun disabledTextColor(): Long = super.getDisabledIconColor()

        @Composable
        override fun disabledSurfaceColor(): Long = super.getDisabledContainerColor()

        @Composable
        override fun selectedBackgroundColor(): Long = super.getSelectedColor()

        @Composable
        override fun disabledBackgroundColor(): Long = super.getDisabledContainerColor()

        @Composable
        override fun disabledIndicatorColor(): Long = super.getDisabledIconColor()

        @Composable
        override fun selectedContentColor(): Long = super.getSelectedColor()

        @Composable
        override fun disabledFillColor(): Long = super.getDisabledContainerColor()

        /**
         * This is the only colour not taken from ButtonColors; it is built from a fixed literal.
         */
        @Composable
        override fun alertColor(): Long = Color(4293208091)
    }
}
