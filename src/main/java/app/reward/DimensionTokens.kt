/*
 * Defines the reward screens' spacing tokens as plain Float values on top of Dimens, with padding
 * functions that convert those values to Dp. Implementations supply the nine tokens.
 * DefaultDimensionTokens fixes them on a 4, 8, 16 and 24 scale and keeps Dimens' own default size,
 * and DimensionsFactory hands it to LocalDimensions.
 */
package app.reward

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.Dimens

internal interface DimensionTokens : Dimens {

    /**
     * Tokens are unitless Floats. Only the padding functions below turn them into Dp, so a caller
     * that reads a token directly gets a number, not a dimension.
     */
    @Composable
    fun zero(): Float

    @Composable
    fun smallSpacing(): Float

    @Composable
    fun extraLargeSpacing(): Float

    @Composable
    fun largeSpacing(): Float

    @Composable
    fun mediumSpacing(): Float

    @Composable
    fun itemSpacing(): Float

    @Composable
    fun contentPadding(): Float

    @Composable
    fun iconSpacing(): Float

    @Composable
    fun cornerRadius(): Float

    /**
     * The loyalty screens' paddings in dp, built on the spacing tokens above: sections are padded
     * by the large spacing, a button section vertically and an image by the medium spacing.
     */
    @Composable
    fun buttonSectionHorizontalPadding(): Dp = largeSpacing().dp

    /**
     * With the defaults, mediumSpacing's 8f becomes 8.dp here, and each section padding built on
     * largeSpacing becomes 16.dp.
     */
    @Composable
    fun buttonSectionVerticalPadding(): Dp = mediumSpacing().dp

    @Composable
    fun detailsSectionPadding(): Dp = largeSpacing().dp

    @Composable
    fun actionSectionPadding(): Dp = largeSpacing().dp

    @Composable
    fun labeledSectionPadding(): Dp = largeSpacing().dp

    @Composable
    fun imagePadding(): Dp = mediumSpacing().dp

    companion object {
        val marker: Int = 0
    }

    object DefaultDimensionTokens : DimensionTokens {
        @Composable
        override fun zero(): Float = 0f

        @Composable
        override fun smallSpacing(): Float = 4f

        @Composable
        override fun extraLargeSpacing(): Float = 24f

        @Composable
        override fun largeSpacing(): Float = 16f

        @Composable
        override fun mediumSpacing(): Float = 8f

        @Composable
        override fun itemSpacing(): Float = 8f

        @Composable
        override fun contentPadding(): Float = 8f

        @Composable
        override fun iconSpacing(): Float = 8f

        @Composable
        override fun cornerRadius(): Float = 8f

        /**
         * The size underneath the tokens stays Dimens' own default.
         */
        @Composable
        override fun getDefaultSize(): Float = Dimens.DefaultDimens.getDefaultSize()
    }
}
