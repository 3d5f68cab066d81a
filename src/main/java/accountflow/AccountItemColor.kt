/*
 * Composable lambda that picks a SelectableItem's text color by comparing its itemKey to localized
 * strings.
 */
package accountflow

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.x99only.mobileapp.R

/**
 * Sign-out and remove-ad-previews keys get the accent color; every other key gets the link color.
 */
val AccountItemColor: @Composable (SelectableItem) -> Color = { descriptor ->
    if (
        descriptor.itemKey == stringResource(R.string.nnco_account_item_sign_out) ||
        descriptor.itemKey == stringResource(R.string.nnco_account_item_remove_ad_previews)
    )
        colorResource(R.color.swiftly_theme_text_accent)
    else
        colorResource(R.color.swiftly_theme_text_link)
}
