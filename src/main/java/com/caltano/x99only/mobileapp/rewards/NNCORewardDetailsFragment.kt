/*
 * Renders the inherited reward details content inside the brand theme and styles, and reports
 * barcode spacing from the context's configuration, or 0 once the fragment is detached from its
 * context.
 */
package com.caltano.x99only.mobileapp.rewards

import androidx.compose.runtime.Composable
import branding.BrandColors
import branding.BrandStyles
import config.barcodeSpacing
import id.RewardDetailsFragment
import styles.ProvideStyles
import theme.ProvideTheme

class NNCORewardDetailsFragment : RewardDetailsFragment(){

    @Composable
    override fun renderContent(content: @Composable () -> Unit) {
        ProvideTheme(BrandColors) {
            ProvideStyles(BrandStyles) {
                content()
            }
        }
    }

    override fun getBarcodeSpacing(): Int {
        return context?.barcodeSpacing() ?: 0
    }
}
