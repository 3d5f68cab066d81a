/*
 * Specializes the store search screen. The start location and default query come from navigation
 * arguments, the info window's secondary button becomes a Shop button, and the locate-me FAB is
 * flattened and lifted. Between onStart and onStop it follows the StoreSearchController event
 * stream on the main thread, opens a store web page for ShowStoreWeb events and marks each event
 * handled. onStop tells the controller it is unready and drops the subscription, so no events are
 * rendered while stopped. Choosing a store navigates to its details by id.
 */
package com.caltano.x99only.mobileapp.storelocator

import store.search.ActionNncoStoreSearchToDetails
import store.search.ShowStoreWeb
import store.search.StoreSearchEvent
import store.search.NncoStoreSearchFragmentArgs
import store.search.StoreSearchController
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import app.storedirectory.StoreInfoWindowContentBinding
import browser.CustomTabsHelper
import androidx.core.view.updateLayoutParams
import com.google.android.gms.maps.model.LatLng
import com.x99only.mobileapp.R
import app.maps.StoreSearchMapBinding
import com.caltano.framework.app.android.webview.SwiftlyWebViewActivity
import storedirectory.search.StoreSearchFragment
import ui.widgets.setDebouncedClickListener
import app.infowindow.InfoWindowBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel

class NNCOStoreSearchFragment : StoreSearchFragment() {
    private val viewModel by viewModel<StoreSearchController>()
    /**
     * Holds the event subscription for one start/stop cycle; clear in onStop keeps the container
     * usable for the next onStart, which dispose would not.
     */
    private val controllerDisposables = CompositeDisposable()

    /**
     * Parsed once on first access; requireArguments throws if the fragment was created without an
     * arguments bundle.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        NncoStoreSearchFragmentArgs.fromBundle(requireArguments())
    }
    override fun getInitialLocation(): LatLng? = args.latLong
    override fun getDefaultQuery(): String? = args.id

    override fun onInfoWindowBound(binding: InfoWindowBinding<LinearLayout, StoreInfoWindowContentBinding>) {
        binding.content.swiftlyStoredirectoryStoreInfoWindowSecondaryButton.let { cta: Button ->
            cta.text = cta.context.getString(R.string.shop)
            cta.setDebouncedClickListener {
                // The store id is read from the info window root's tag; a missing or non-String
                // tag makes the tap do nothing.
                val storeId = binding.root.tag as? String ?: return@setDebouncedClickListener
                viewModel.showStoreWeb(storeId)
            }
        }
    }

    override fun onMapBindingCreated(mapBinding: StoreSearchMapBinding) {
        mapBinding.fabCenterOnUserLocation.apply {
            // With zero extra translation on hover, focus and press, the button keeps its resting
            // elevation instead of rising when touched.
            compatHoveredFocusedTranslationZ = 0.0f
            compatPressedTranslationZ = 0.0f

            scaleType = ImageView.ScaleType.CENTER
        }

        val typedValue = TypedValue()
        // If the theme cannot resolve actionBarSize, the margin is left as laid out. Otherwise the
        // value is converted to pixels: a 56dp bar at density 3 gives 168px, so bottomMargin
        // becomes 336px.
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            val actionBarSize =
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)

            mapBinding.fabCenterOnUserLocation.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Raise the FAB by twice the action bar height.
                bottomMargin = actionBarSize * 2
            }
        }
    }

    override fun onStoreChanged(storeId: String, distanceMiles: Float?) {
        val action = ActionNncoStoreSearchToDetails(storeId)
        safeNav(action)
    }

    override fun onStart() {
        super.onStart()
        // Subscribing before onReady means events the controller emits once it is ready already
        // have a subscriber.
        viewModel.eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { render(it) }
            .addTo(controllerDisposables)

        viewModel.onReady()
    }

    /**
     * Opens the store's web page an event asks for; the event is marked handled either way.
     */
    private fun render(event: StoreSearchEvent) {
        val externalData = event.showExternalData
        if (externalData is ShowStoreWeb) {
            val url = externalData.url
            // Without an activity, no link is opened, but the event is still marked handled below.
            activity?.let { activity ->
                // Prefer a custom tab when a browser supports it, else fall back to the in-app web view
                val hasCustomTabs = CustomTabsHelper.getCustomTabsPackages(activity).isNotEmpty()
                if (hasCustomTabs) {
                    CustomTabsHelper.openCustomTab(activity, Uri.parse(url))
                } else {
                    val intent = Intent(activity, SwiftlyWebViewActivity::class.java)
                    // The URL is handed to SwiftlyWebViewActivity under the swiftly_extras_url
                    // extra key.
                    intent.putExtra("swiftly_extras_url", url)
                    activity.startActivity(intent)
                }
            }
        }
        // Marked as handled after the link is opened, and also when showExternalData is not a
        // ShowStoreWeb, so every event is acknowledged once.
        viewModel.markAsHandled(event)
    }

    override fun onStop() {
        // The controller is told it is unready first, then the subscription is dropped, and
        // super.onStop runs last.
        viewModel.onUnready()
        controllerDisposables.clear()
        super.onStop()
    }

}
