/*
 * Maps a taxonomy node id and optional rendering template to a localized ads screen name, using a
 * Context to read string resources.
 */
package ads.render

import android.content.Context
import com.x99only.mobileapp.R

class ScreenNameResolver(private val context: Context) : (String, String?) -> String {
    override fun invoke(taxonomyNodeId: String, renderingTemplate: String?): String {
        // Checks run in order, so the root id wins over any template. For example,
        // ("RootCategoryId", "menu") returns the home name. An unknown or null template falls to
        // the default name.
        return when {
            taxonomyNodeId == "RootCategoryId" ->
                context.getString(R.string.swiftly_products_ads_screen_name_merchandized_home)
            renderingTemplate == "merchandised" ->
                context.getString(R.string.swiftly_products_ads_screen_name_merchandized_category_nav)
            renderingTemplate == "menu" ->
                context.getString(R.string.swiftly_products_ads_screen_name_merchandized_category_menu)
            renderingTemplate == "itemList" ->
                context.getString(R.string.swiftly_products_ads_screen_name_merchandized_category_detail)
            else ->
                context.getString(R.string.swiftly_products_ads_screen_name_merchandized_default)
        }
    }
}
