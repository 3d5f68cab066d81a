package com.caltano.x99only.mobileapp.storelocator

import store.search.ActionNncoStoreSearchToDetails
import store.search.NncoStoreSearchFragmentArgs
import store.search.StoreSearchController
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import com.google.android.gms.maps.model.LatLng
import com.x99only.mobileapp.R
import d5.Quadrilateral
import storedirectory.search.StoreSearchFragment
import ui.widgets.setDebouncedClickListener
import j0.InfoWindowBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel

class NNCOStoreSearchFragment : StoreSearchFragment() {
    private val viewModel by viewModel<StoreSearchController>()
    /**
     * Subscriptions live from onStart to onStop and are cleared in onStop, so a later onStart
     * subscribes afresh.
     */
    private val disposables = CompositeDisposable()

    private val args by lazy(LazyThreadSafetyMode.NONE) {
        NncoStoreSearchFragmentArgs.fromBundle(requireArguments())
    }
    override val initialLocation: LatLng? get() = args.latLong
    override val defaultQuery: String? get() = args.id

    override fun onInfoWindowBound(binding: InfoWindowBinding) {
        binding.ctaBar.ctaButton.let { cta: Button ->
            cta.text = cta.context.getString(R.string.shop)
            cta.setDebouncedClickListener {
                // The store id is read from the info window's tag at click time; a missing or
                // non-string tag ignores the tap.
                val storeId = binding.storeInfoContainer.tag as? String ?: return@setDebouncedClickListener
                viewModel.presenter.showStoreWeb(storeId)
            }
        }
    }

    override fun configureFab(mapBinding: Quadrilateral) {
        mapBinding.swiftlyStoredirectoryStoreSearchFab.apply {
            // Zeroing both translation values keeps the FAB from rising in elevation on hover,
            // focus or press.
            compatHoveredFocusedTranslationZ = 0.0f
            compatPressedTranslationZ = 0.0f

            scaleType = ImageView.ScaleType.CENTER
        }

        val typedValue = TypedValue()
        // The margin only changes when the theme resolves actionBarSize; otherwise the layout
        // margin stays as it is.
        if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            val actionBarSize =
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)

            mapBinding.swiftlyStoredirectoryStoreSearchFab.updateLayoutParams<ViewGroup.MarginLayoutParams> {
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
        // Events are moved to the main thread before render touches views.
        viewModel.eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)

        // The presenter is marked ready only after the event stream is subscribed, so early events
        // are not lost.
        viewModel.presenter.onReady()
    }

    override fun onStop() {
        // The presenter is marked unready before subscriptions are dropped, mirroring the order in
        // onStart.
        viewModel.presenter.onUnready()
        disposables.clear()
        super.onStop()
    }

}
