/*
 * Navigation action from the product menu to a merchandized category screen. It passes a category
 * id that defaults to the root category and an optional rendering template.
 */
package app.products2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.x99only.mobileapp.R

public class ActionShopProductMenuFragmentToShopMerchandizedCategoryFragment(
  public val categoryId: String = "Mobile/P+C/Product/RootCategoryId",
  public val initialRenderingTemplate: String? = null,
) : NavDirections {
  /**
   * Both keys are written on every read, so the template key is present even when null. The args
   * reader then yields null for it instead of its absent-key fallback.
   */
  public override val arguments: Bundle get() {
    val result = Bundle()
    result.putString("categoryId", this.categoryId)
    result.putString("initialRenderingTemplate", this.initialRenderingTemplate)
    return result
  }

  public override val actionId: Int =
      R.id.action_nncoProductMenuFragment_to_nncoMerchandizedCategoryFragment

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionShopProductMenuFragmentToShopMerchandizedCategoryFragment) return false

    if (categoryId != other.categoryId) return false
    if (initialRenderingTemplate != other.initialRenderingTemplate) return false

    return true
  }

  override fun hashCode(): Int {
    // categoryId is non-null, so it is hashed directly; only the template needs the null-to-0
    // fallback.
    var result = categoryId.hashCode()
    result = 31 * result + (initialRenderingTemplate?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ActionShopProductMenuFragmentToShopMerchandizedCategoryFragment(categoryId=$categoryId, initialRenderingTemplate=$initialRenderingTemplate)"
  }
}
