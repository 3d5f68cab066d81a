package bindings

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of swiftly_products_item_subcategory, one subcategory tile of the browse-by-subcategory
 * carousel: its image and name; [subcategoryLayout] is the root itself.
 */
class SwiftlyProductsItemSubcategoryBinding(
    private val rootView: ConstraintLayout,
    @JvmField val categoryImage: ImageView,
    @JvmField val categoryName: TextView,
    @JvmField val subcategoryLayout: ConstraintLayout,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
