/*
 * Supplies the screen name and the fixed taxonomy and root-category keys shared by product
 * taxonomy fragments.
 */
package app.productdetail

import com.x99only.mobileapp.R
import ui.layout.BaseFragment

/**
 * Base [BaseFragment] for the products taxonomy screens.
 */
abstract class ProductsFragmentBase : BaseFragment() {

  /**
   * The screen name is read from resources on first access, so that access needs the fragment
   * attached.
   */
  private val screenNameLazy = lazy(LazyThreadSafetyMode.NONE) {
    getString(R.string.swiftly_products_taxonomy_fragment_screen_name)
  }

  override val screenName: String
    get() = screenNameLazy.value

  override val taxonomyKey: String
    get() {
      return "Mobile/P+C"
    }

  override val rootCategoryKey: String
    get() {
      return "Product/RootCategoryId"
    }
}
