/*
 * Builds an ActionStore for the account menu entirely from string resources read through the
 * scope's Context: two single item labels, a label-to-AuthAction map and an id-to-URL map.
 */
package app.di

import android.content.Context
import app.identity.ActionStore
import app.identity.AuthAction
import com.x99only.mobileapp.R
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AccountMenuProvider: Scope.(ParametersHolder) -> Any = {
    val resources = get<Context>().resources
    val removeAdPreviewsId = resources.getString(R.string.nnco_account_item_remove_ad_previews)
    val signOutId = resources.getString(R.string.nnco_account_item_sign_out)
    val navMap = mapOf(
        resources.getString(R.string.nnco_account_item_sign_up) to AuthAction.Success,
        resources.getString(R.string.nnco_account_item_sign_in) to AuthAction.Failure,
        resources.getString(R.string.nnco_account_item_manage) to AuthAction.Cancelled,
        resources.getString(R.string.nnco_account_item_your_store) to AuthAction.Dismissed,
        resources.getString(R.string.nnco_account_item_notification_settings) to AuthAction.Retry,
        resources.getString(R.string.nnco_account_item_app_settings) to AuthAction.Timeout
    )

    val ids = resources.getStringArray(R.array.nnco_account_item_ids)
    val urls = resources.getStringArray(R.array.nnco_account_item_urls)
    val urlMap = ids.zip(urls).toMap()

    ActionStore(removeAdPreviewsId, signOutId, navMap, urlMap)
}
