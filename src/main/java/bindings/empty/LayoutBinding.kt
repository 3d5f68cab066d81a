/*
 * Wraps the placeholder row, which has no child views to bind, so inflate and bind only produce
 * its FrameLayout root.
 */
package bindings.empty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_products_item_empty, the placeholder row the product detail list shows
 * while no product is loaded.
 */
class LayoutBinding private constructor(
    private val rootView: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LayoutBinding {
            // The parent only supplies layout params here; the row is added below, and only when
            // attachToParent is true and a parent exists.
            val root = inflater.inflate(R.layout.swiftly_products_item_empty, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): LayoutBinding = LayoutBinding(rootView as FrameLayout)
    }
}
