/*
 * Binds the store details layout. inflate builds nnco_store_details and hands the root to bind,
 * which casts it to a ConstraintLayout and looks up each of the eight views by id. The fields
 * include a FrameLayout container for the map, a LinearLayout for the hours blocks and the
 * NNCOStoreDetailsView panel.
 */
package com.x99only.mobileapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.caltano.x99only.mobileapp.storelocator.storedetails.NNCOStoreDetailsView
import com.x99only.mobileapp.R

/** View binding of nnco_store_details, the store details' own part (NNCOStoreDetailsFragment). */
class NncoStoreDetailsBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val storeDetailTitle: TextView,
    @JvmField val storeDetailMyStoreLogo: ImageView,
    @JvmField val storeDetailMyStoreText: TextView,
    @JvmField val storeDetailMapDirectionsButton: Button,
    @JvmField val storeDetailAddress: TextView,
    @JvmField val storeDetailMapFragmentContainer: FrameLayout,
    @JvmField val storeDetailAllHoursContainer: LinearLayout,
    @JvmField val storeDetailBottomView: NNCOStoreDetailsView,
) : ViewBinding {

    /**
     * Returns the ConstraintLayout that bind was given, the view every field was found under.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NncoStoreDetailsBinding {
            // Inflated unattached, with the parent only lending layout parameters. The following
            // check attaches the root only when asked to and a parent exists.
            val root = inflater.inflate(R.layout.nnco_store_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each lookup is passed by position, so the argument order must match the constructor's
         * parameters.
         */
        @JvmStatic
        fun bind(rootView: View): NncoStoreDetailsBinding = NncoStoreDetailsBinding(
            rootView as ConstraintLayout,
            rootView.findViewById(R.id.store_detail_title),
            rootView.findViewById(R.id.store_detail_my_store_logo),
            rootView.findViewById(R.id.store_detail_my_store_text),
            rootView.findViewById(R.id.store_detail_map_directions_button),
            rootView.findViewById(R.id.store_detail_address),
            rootView.findViewById(R.id.store_detail_map_fragment_container),
            rootView.findViewById(R.id.store_detail_all_hours_container),
            rootView.findViewById(R.id.store_detail_bottom_view),
        )
    }
}
