/*
 * Holds the arguments a merchandized category screen receives and rebuilds them from a Bundle.
 * When a key is absent, it applies the same defaults the navigation actions use.
 */
package app.products2

import android.os.Bundle

class NncoMerchandizedCategoryFragmentArgs(
  val categoryId: String = "Mobile/P+C/Product/RootCategoryId",
  val initialRenderingTemplate: String? = null,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NncoMerchandizedCategoryFragmentArgs) return false

    if (categoryId != other.categoryId) return false
    if (initialRenderingTemplate != other.initialRenderingTemplate) return false

    return true
  }

  override fun hashCode(): Int {
    var result = categoryId.hashCode()
    result = 31 * result + (initialRenderingTemplate?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "NncoMerchandizedCategoryFragmentArgs(categoryId=$categoryId, initialRenderingTemplate=$initialRenderingTemplate)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): NncoMerchandizedCategoryFragmentArgs {
      // The class loader is set before any read so that values in the bundle unparcel with this
      // app's classes.
      bundle.setClassLoader(NncoMerchandizedCategoryFragmentArgs::class.java.classLoader)
      // A categoryId key that is present but null is rejected with IllegalArgumentException, while
      // a missing key falls back to the root category. For example, an empty bundle gives the root
      // id and a null template.
      val __categoryId : String?
      if (bundle.containsKey("categoryId")) {
        __categoryId = bundle.getString("categoryId")
        if (__categoryId == null) {
          throw IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.")
        }
      } else {
        __categoryId = "Mobile/P+C/Product/RootCategoryId"
      }
      // The template is optional either way: a missing key or a null value both give null.
      val __initialRenderingTemplate : String?
      if (bundle.containsKey("initialRenderingTemplate")) {
        __initialRenderingTemplate = bundle.getString("initialRenderingTemplate")
      } else {
        __initialRenderingTemplate = null
      }
      return NncoMerchandizedCategoryFragmentArgs(
          categoryId = __categoryId,
          initialRenderingTemplate = __initialRenderingTemplate
      )
    }
  }
}
