/*
 * Navigation action whose id leads from a merchandized category screen to the same kind of screen.
 * It carries a category id, the root category by default, and an optional rendering template.
 */
package app.products2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.x99only.mobileapp.R

public class ActionToCategory(
  public val categoryId: String = "Mobile/P+C/Product/RootCategoryId",
  public val initialRenderingTemplate: String? = null,
) : NavDirections {
  public override val arguments: Bundle get() {
    val result = Bundle()
    result.putString("categoryId", this.categoryId)
    result.putString("initialRenderingTemplate", this.initialRenderingTemplate)
    return result
  }

  public override val actionId: Int =
      R.id.action_nncoMerchandizedCategoryFragment_to_nncoMerchandizedCategoryFragment

  /**
   * Two actions are equal only when both the category id and the template match; an identical
   * reference returns true first.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionToCategory) return false

    if (categoryId != other.categoryId) return false
    if (initialRenderingTemplate != other.initialRenderingTemplate) return false

    return true
  }

  override fun hashCode(): Int {
    // Fields are combined with multiplier 31, matching equals so that equal actions hash alike.
    var result = categoryId.hashCode()
    result = 31 * result + (initialRenderingTemplate?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ActionToCategory(categoryId=$categoryId, initialRenderingTemplate=$initialRenderingTemplate)"
  }
}
