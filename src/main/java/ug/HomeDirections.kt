package ug

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.x99only.mobileapp.R

/** From the home deals to the category [categoryId], shown with [initialRenderingTemplate]. */
data class ToSubcategory(val categoryId: String, val initialRenderingTemplate: String?) : NavDirections {
    override val actionId: Int = R.id.action_nncoHomeFragment_to_nncoMerchandizedCategoryFragment

    override val arguments get() = bundleOf("categoryId" to categoryId, "initialRenderingTemplate" to initialRenderingTemplate)
}

/** From the home deals to the details of the product with [productId]. */
data class ToProductDetails(val productId: String) : NavDirections {
    override val actionId: Int = R.id.action_nncoHomeFragment_to_nncoProductsDetailFragment

    override val arguments get() = bundleOf("productId" to productId)
}
