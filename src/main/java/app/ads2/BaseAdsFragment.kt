/*
 * Base fragment for ad list screens. It inflates the ads layout, checks its four required children
 * and wraps them in a binding. It then gives the recycler an adapter from the createAdapter hook
 * and the shared logging delegate, and calls onBindingReady. The binding exists only between
 * onCreateView and onDestroyView, and getBinding throws outside that window. Impressions held by
 * the delegate are cleared on every onStop.
 */
package app.ads2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.session.NavigationFragment
import app.store.VelviLioBinding
import com.caltano.framework.ads.android.ui.AdEventListeners
import com.caltano.framework.ads.android.ui.AdLoggingDelegate
import com.caltano.framework.ads.android.ui.AdRowAdapter
import com.caltano.framework.ads.android.ui.AdsRecyclerView
import com.x99only.mobileapp.R

@Suppress("TooManyFunctions")
abstract class BaseAdsFragment : NavigationFragment() {

    /**
     * Non-null only after a successful onCreateView and until onDestroyView; read it through
     * getBinding.
     */
    private var binding: VelviLioBinding? = null
    /**
     * Assigned in onCreateView before onBindingReady runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: AdRowAdapter
    /**
     * A single instance shared with the recycler and cleared in onStop.
     */
    val adLoggingDelegate = AdLoggingDelegate()

    /**
     * Receives the recycler itself as the listeners; override it to supply a different adapter.
     */
    open fun createAdapter(adListeners: AdEventListeners): AdRowAdapter {
        return AdRowAdapter(
            adListeners
        )
    }

    fun getBinding(): VelviLioBinding {
        return binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")
    }

    open fun onBindingReady(binding: VelviLioBinding) {
    }

    override fun onDestroyView() {
        // Cleared before super so that any getBinding call after the view is destroyed throws.
        binding = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.swiftly_ads_ads_fragment, container, false)
        // id of the required child that is looked up last; reported when it is missing
        var missingId = R.id.swiftly_ads_fragment_ads_recycler
        // Children are checked in the order recycler, bottom content, swipe refresh, top content.
        // For example, if the recycler is found but bottom content is missing, missingId holds the
        // bottom content id when the exception is built.
        val adsRecycler = ViewBindings.findChildViewById<AdsRecyclerView>(view, R.id.swiftly_ads_fragment_ads_recycler)
        if (adsRecycler != null) {
            missingId = R.id.swiftly_ads_fragment_bottom_content
            val bottomContent = ViewBindings.findChildViewById<FrameLayout>(view, R.id.swiftly_ads_fragment_bottom_content)
            if (bottomContent != null) {
                missingId = R.id.swiftly_ads_fragment_swipe_refresh
                val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(
                    view,
                    R.id.swiftly_ads_fragment_swipe_refresh
                )
                if (swipeRefresh != null) {
                    missingId = R.id.swiftly_ads_fragment_top_content
                    val topContent = ViewBindings.findChildViewById<FrameLayout>(view, R.id.swiftly_ads_fragment_top_content)
                    if (topContent != null) {
                        // The root is cast to ConstraintLayout; a different root type throws
                        // ClassCastException.
                        binding = VelviLioBinding(
                            view as ConstraintLayout,
                            adsRecycler,
                            bottomContent,
                            swipeRefresh,
                            topContent
                        )
                        // The adapter is created and set before onBindingReady, so subclass hooks
                        // can use both adapter and binding.
                        getBinding().adsRecycler.apply {
                            this@BaseAdsFragment.adapter = createAdapter(this)
                            adLoggingDelegate = this@BaseAdsFragment.adLoggingDelegate
                            setAdapter(this@BaseAdsFragment.adapter)
                        }

                        onBindingReady(getBinding())
                        return getBinding().root
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onStop() {
        adLoggingDelegate.clearImpressions()
        super.onStop()
    }

    abstract fun getTitle(): String
}
