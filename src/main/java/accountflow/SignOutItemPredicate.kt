/*
 * Composable test that is true only for entries whose itemKey equals the localized sign-out
 * string.
 */
package accountflow

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.x99only.mobileapp.R

val SignOutItemPredicate: @Composable (AccountListItem) -> Boolean = { descriptor ->
    descriptor.itemKey == stringResource(R.string.nnco_account_item_sign_out)
}
