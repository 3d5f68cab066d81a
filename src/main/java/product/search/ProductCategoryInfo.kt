/*
 * Describes a category by its key, title and list of sections.
 */
package product.search

import app.product.Section

interface ProductCategoryInfo {
  val key: String
  val title: String
  val sections: List<Section>
}
