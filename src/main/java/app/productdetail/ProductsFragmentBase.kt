package app.productdetail

import app.taxonomy.TaxonomyNode
import app.taxonomy.TaxonomyTree
import com.x99only.mobileapp.R
import f7.FieldFactory
import ui.layout.BaseFragment

/**
 * Base [BaseFragment] for the products taxonomy screens.
 */
abstract class ProductsFragmentBase : BaseFragment() {

  /**
   * Not thread-safe; read only from the main thread, after the fragment is attached so getString
   * works.
   */
  private val screenNameLazy = lazy(LazyThreadSafetyMode.NONE) {
    getString(R.string.swiftly_products_taxonomy_fragment_screen_name)
  }

  override val screenName: String
    get() = screenNameLazy.value

  override val taxonomyKey: String
    get() {
      // These statements run on every read before the constant key is returned.
      TaxonomyTree.code
      FieldFactory.bindTaxonomy(TaxonomyTree.Key)
      return "Mobile/P+C"
    }

  override val rootCategoryKey: String
    get() {
      TaxonomyNode.code
      FieldFactory.bindProductDetail(TaxonomyNode.Key)
      return "Product/RootCategoryId"
    }
}
