/*
 * Reworks the shared store details layout. On binding it swaps in a fresh map fragment and
 * inflates its own NncoStoreDetailsBinding into the hours container. bindStore then fills that
 * layout with the address, title, hours per department, directions, and a bottom view of contacts,
 * languages, accessibility and amenities. The binding is held only from onBindingReady until
 * onDestroyView, and bindStore and resetStoreButton throw if called outside that window. A
 * my-store flag shows or hides the my-store text and logo and re-anchors the title's end
 * constraint.
 */
package com.caltano.x99only.mobileapp.storelocator.storedetails

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.marginStart
import store.search.NncoStoreDetailsFragmentArgs
import com.google.android.gms.maps.SupportMapFragment
import com.x99only.mobileapp.R
import databinding.StoreDetailsBinding
import storedirectory.search.StoreDetailsFragment
import ui.widgets.setDebouncedClickListener
import ui.widgets.setVisibility
import com.x99only.mobileapp.databinding.NncoStoreDetailsBinding
import app.store2.ContactNumber
import app.store2.StoreWithAmenities

class NNCOStoreDetailsFragment : StoreDetailsFragment() {

    private val storeArgs by lazy(LazyThreadSafetyMode.NONE) {
        NncoStoreDetailsFragmentArgs.fromBundle(requireArguments())
    }

    /**
     * Non-null only from onBindingReady until onDestroyView.
     */
    private var _viewBinding: NncoStoreDetailsBinding? = null

    override fun onBindingReady(binding: StoreDetailsBinding) {
        childFragmentManager.beginTransaction().run {
            // In one transaction, any map fragment already under the shared id is removed and a
            // new SupportMapFragment is added to this layout's container.
            childFragmentManager.findFragmentById(R.id.swiftly_storedirectory_store_detail_map_fragment)
                ?.let { existingFragment -> remove(existingFragment) }
            add(R.id.store_detail_map_fragment_container, SupportMapFragment())
            commit()
        }

        // Old hours views are removed so the inflated layout is the container's only child; the
        // true argument attaches it there.
        binding.hoursContainer.removeAllViews()

        _viewBinding = NncoStoreDetailsBinding.inflate(
            LayoutInflater.from(binding.root.context),
            binding.hoursContainer,
            true
        )

    }

    override fun bindStore(storeDetails: StoreWithAmenities) {
        val viewBinding = _viewBinding
                ?: error("Must access between onCreateView and onDestroyView")

        viewBinding.updateMyStoreVisibility(storeDetails.isUserStore)

        viewBinding.storeDetailAddress.text = getString(R.string.nnco_store_detail_address_format, storeDetails.postalCode, storeDetails.storeName, storeDetails.state, storeDetails.addressLine1)
        val store = storeDetails.storeEntry
        viewBinding.storeDetailTitle.text = store.primaryDepartment.name
        viewBinding.storeDetailMapDirectionsButton.setDebouncedClickListener {
            viewModel.showDirections(storeDetails.latitude, storeDetails.longitude, null)
        }
        // The primary department's hours come first under its name, and the loop below then adds
        // hours for other departments.
        viewBinding.storeDetailAllHoursContainer.updateHours(store, storeDetails.storeEntry.primaryDepartment.name)

        // A department is kept only if at least one of its hours entries has a time range; a
        // department whose every entry has an empty timeRanges list is skipped.
        storeDetails.storeEntry.departments.filter { department ->
            department.hours.any { storeHours ->
                storeHours.timeRanges.isNotEmpty()
            }
        }.forEach {
            viewBinding.storeDetailAllHoursContainer.updateHours(store, it.name)
        }

        val contactNumbers: List<ContactNumber> = storeDetails.storeEntry.primaryDepartment.contactNumbers
        val language = storeDetails.storeEntry.languages
        val accessibility = storeDetails.accessibility.map { it.displayName }
        val amenities = storeDetails.amenities.map { it.displayName }
        val shopData = NNCOStoreDetailsView.ShopData(storeDetails.storeName)
        viewBinding.storeDetailBottomView.setData(
            NNCOStoreDetailsView.Data(
                contactNumbers, language, accessibility, amenities, shopData
            )
        )

        viewBinding.storeDetailBottomView.interactionListener = object :
            NNCOStoreDetailsView.InteractionListener {
            // Phone taps in the bottom view are passed to the shared viewModel's dialPhone.
            override fun onPhoneNumberClick(contactNumber: ContactNumber) = viewModel.dialPhone(contactNumber)
        }

        // The map loads into the container that received the new SupportMapFragment in
        // onBindingReady.
        loadMapFragment(R.id.store_detail_map_fragment_container, storeDetails)

    }

    override val screenName: String get() = storeArgs.storeId

    override fun resetStoreButton() {
        val viewBinding = _viewBinding
                ?: error("Must access between onCreateView and onDestroyView")
        // The base class resets its button first, then this layout switches to the my-store state.
        super.resetStoreButton()
        viewBinding.updateMyStoreVisibility(setMyStore = true)
    }

    private fun NncoStoreDetailsBinding.updateMyStoreVisibility(setMyStore: Boolean) {
        // Each branch clones the root's current constraints and clears the title's end before
        // connecting it, so only one end anchor remains. For the user's store, the title ends at
        // the parent's end, inset by its own start margin. Otherwise it ends at the directions
        // button's start with half the horizontal margin.
        if (setMyStore) {
            setVisibility(View.VISIBLE, storeDetailMyStoreText, storeDetailMyStoreLogo)

            ConstraintSet().apply {
                clone(root)
                clear(storeDetailTitle.id, ConstraintSet.END)
                connect(storeDetailTitle.id, ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    storeDetailTitle.marginStart)
                applyTo(root)
            }
        } else {
            setVisibility(View.GONE, storeDetailMyStoreText, storeDetailMyStoreLogo)

            ConstraintSet().apply {
                clone(root)
                clear(storeDetailTitle.id, ConstraintSet.END)
                connect(storeDetailTitle.id, ConstraintSet.END,
                    storeDetailMapDirectionsButton.id,
                    ConstraintSet.START,
                    root.context.resources.getDimensionPixelSize(
                        R.dimen.swiftly_theme_horiz_margin_half
                    ))
                applyTo(root)
            }
        }
    }

    override fun onDestroyView() {
        // Nulled before super, so a later bindStore or resetStoreButton throws instead of writing
        // to views that no longer exist.
        _viewBinding = null
        super.onDestroyView()
    }
}
