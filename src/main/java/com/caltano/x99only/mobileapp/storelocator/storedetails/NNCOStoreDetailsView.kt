/*
 * A store details panel that inflates its layout into itself, lists the store's contact numbers in
 * a vertical RecyclerView and shows its languages, accessibility features and amenities as text.
 * Callers pass everything in one setData call. The phone list's click listener is built around
 * this view, which exposes interactionListener for the caller to set.
 */
package com.caltano.x99only.mobileapp.storelocator.storedetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.x99only.mobileapp.databinding.ViewStoreDetailsBinding
import contactnumbers.PhoneNumberAdapter
import contactnumbers.PhoneNumberListener
import app.store2.ContactNumber

class NNCOStoreDetailsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    interface InteractionListener {
        fun onPhoneNumberClick(contactNumber: ContactNumber)
    }

    data class Data(
        val contactNumbers: List<ContactNumber>,
        val languages: List<String>,
        val accessibility: List<String>,
        val amenities: List<String>,
        val shopData: ShopData?,
    )

    data class ShopData(
        val url: String,
    )

    var interactionListener: InteractionListener? = null

    private val adapter = PhoneNumberAdapter(PhoneNumberListener(this))
    /**
     * Inflated with attachToParent true, so the layout's views become this FrameLayout's children.
     */
    private val binding: ViewStoreDetailsBinding =
        ViewStoreDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.storeLocatorPhoneRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.storeLocatorPhoneRecyclerView.adapter = adapter
    }

    fun setData(data: Data) {
        adapter.submitList(data.contactNumbers)

        // joinToString uses its default ", " separator, so ["English", "Spanish"] reads "English,
        // Spanish", and an empty list leaves the text blank.
        binding.storeLocatorLanguagesContent.text =
            data.languages.joinToString()
        binding.storeLocatorAccessibilityContent.text =
            data.accessibility.joinToString()
        binding.storeLocatorAmenitiesContent.text =
            data.amenities.joinToString()
    }
}
