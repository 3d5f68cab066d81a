package zg

import androidx.navigation.NavDirections
import androidx.core.os.bundleOf
import com.x99only.mobileapp.R

/** Navigation from product search to the details of the product with [productId]. */
data class ProductDetailsDirections(val productId: String) : NavDirections {
    override val actionId: Int = R.id.action_nncoSearchFragment_to_nncoProductsDetailFragment

    override val arguments get() = bundleOf("productId" to productId)
}
