/*
 * Binds the store details panel. inflate builds view_store_details, and bind casts the root to a
 * LinearLayout and finds the phone list and three text views (languages, accessibility, amenities)
 * by their snake_case ids.
 */
package com.x99only.mobileapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.x99only.mobileapp.R

/** View binding of view_store_details, the store details panel (NNCOStoreDetailsView). */
class ViewStoreDetailsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val storeLocatorPhoneRecyclerView: RecyclerView,
    @JvmField val storeLocatorLanguagesContent: TextView,
    @JvmField val storeLocatorAccessibilityContent: TextView,
    @JvmField val storeLocatorAmenitiesContent: TextView,
) : ViewBinding {

    /**
     * The root LinearLayout holds the RecyclerView and text views that bind found. The binding
     * sets no adapter on the list.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewStoreDetailsBinding {
            // Inflating with attach false keeps the parent's layout parameters without adding the
            // view. The next line adds it only for a non-null parent.
            val root = inflater.inflate(R.layout.view_store_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ViewStoreDetailsBinding = ViewStoreDetailsBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.store_locator_phone_recycler_view),
            rootView.findViewById(R.id.store_locator_languages_content),
            rootView.findViewById(R.id.store_locator_accessibility_content),
            rootView.findViewById(R.id.store_locator_amenities_content),
        )
    }
}
