/*
 * Navigation action to the scan result screen carrying a product id and an optional category id.
 */
package ui.clicks

import android.os.Bundle
import androidx.navigation.NavDirections
import com.x99only.mobileapp.R.id as ViewIds

data class ActionNncoScannerFragmentToNncoProductScanResultFragment(
    val productId: String,
    val categoryId: String?
) : NavDirections {
    override val actionId: Int = ViewIds.action_nncoScannerFragment_to_nncoProductScanResultFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("productId", productId)
            // A null categoryId is still stored under its key, and fromBundle reads it back as
            // null.
            putString("categoryId", categoryId)
        }
}
