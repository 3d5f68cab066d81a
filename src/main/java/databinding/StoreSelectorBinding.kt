/*
 * Binds the store selector bar. inflate creates the layout detached and hands its root to bind.
 * bind casts the root to LinearLayout and finds the leading icon, the text and the trailing icon
 * by id. The container doubles as the root, so the binding stores no separate root field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/**
 * View binding of swiftly_storedirectory_store_selector, the store selector bar of VelviLioLayout;
 * its root is the clickable [swiftlyStoredirectoryStoreSearchContainer].
 */
class StoreSelectorBinding private constructor(
    @JvmField val swiftlyStoredirectoryStoreSearchContainer: LinearLayout,
    @JvmField val swiftlyStoredirectoryVelviLioLeadingIcon: ImageView,
    @JvmField val swiftlyStoredirectoryVelviLioText: TextView,
    @JvmField val swiftlyStoredirectoryVelviLioTrailingIcon: ImageView,
) : ViewBinding {

    /**
     * Returns the container property itself, because the layout's root and the clickable container
     * are the same view.
     */
    override fun getRoot(): LinearLayout = swiftlyStoredirectoryStoreSearchContainer

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StoreSelectorBinding {
            // The layout is inflated detached, so the returned view is the layout root and bind's
            // cast holds. It is added to the parent afterwards only when asked and when the parent
            // is non-null.
            val root = inflater.inflate(R.layout.swiftly_storedirectory_store_selector, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root that is not a LinearLayout throws ClassCastException. The three children are
         * found by id and passed positionally, in the constructor's order.
         */
        @JvmStatic
        fun bind(rootView: View): StoreSelectorBinding = StoreSelectorBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.swiftly_storedirectory_velvi_lio_leading_icon),
            rootView.findViewById(R.id.swiftly_storedirectory_velvi_lio_text),
            rootView.findViewById(R.id.swiftly_storedirectory_velvi_lio_trailing_icon),
        )
    }
}
