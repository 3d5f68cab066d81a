/*
 * A navigation direction carrying one product id: arguments writes it under the key productId, and
 * equality, hash and string form depend on that id alone.
 */
package app.products2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.x99only.mobileapp.R

public class ActionToProduct(
  public val productId: String,
) : NavDirections {
  /**
   * productId is required; there is no default, unlike the category actions.
   */
  public override val arguments: Bundle get() {
    // A new Bundle is built on each read, so a caller changing the result leaves this direction
    // unchanged.
    val result = Bundle()
    result.putString("productId", this.productId)
    return result
  }

  public override val actionId: Int =
      R.id.action_nncoMerchandizedCategoryFragment_to_nncoProductsDetailFragment

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionToProduct) return false

    if (productId != other.productId) return false

    return true
  }

  /**
   * Only productId takes part, matching equals.
   */
  override fun hashCode(): Int {
    return productId.hashCode()
  }

  override fun toString(): String {
    return "ActionToProduct(productId=${productId})"
  }
}
