package app.products2

import android.os.Bundle
import androidx.navigation.l_2
import com.x99only.mobileapp.R

public class ActionShopMerchandizedCategoryFragmentToShopProductsDetailFragment(
  public val productId: String,
) : l_2 {
  /**
   * productId is required; there is no default, unlike the category actions.
   */
  public override fun a(): Bundle {
    val result = Bundle()
    result.putString("productId", this.productId)
    return result
  }

  public override fun b(): Int =
      R.id.action_nncoMerchandizedCategoryFragment_to_nncoProductsDetailFragment

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionShopMerchandizedCategoryFragmentToShopProductsDetailFragment) return false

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
    return "ActionShopMerchandizedCategoryFragmentToShopProductsDetailFragment(productId=${productId})"
  }
}
