package com.caltano.feature.storedirectory.ui.android

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import contexts.dpToPx
import storedirectory.CallbackRunnable

/**
 * RelativeLayout representing a map with markers which pop-up an info window on click.
 */
class MapLayout(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {

    var map: GoogleMap? = null

    var mapReadyCallback: (() -> CameraUpdate)? = null

    var markersByTag: MutableMap<Any, Marker> = mutableMapOf()

    var selectedMarker: Marker? = null

    var infoWindow: View? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Vertical gap in px between the marker point and the bottom of its info window, used in touch
     * forwarding.
     */
    var markerOffset: Int = context.dpToPx(31)

    /**
     * Get the current bounds of the map
     */
    val bounds: LatLngBounds?
        get() = map?.projection?.visibleRegion?.latLngBounds

    /**
     * Stores the callback and posts it to run on the main thread.
     */
    fun moveCamera(callback: () -> CameraUpdate, immediate: Boolean = false) {
        // Only the latest callback is kept; earlier posted runnables still run.
        mapReadyCallback = callback
        handler.post(CallbackRunnable(this, immediate, callback))
    }

    /**
     * Add a marker to the map
     * @param options The options describing this marker
     * @param tag The unique tag for this marker
     * @param title The title of this marker's info window
     */
    fun addMarker(options: MarkerOptions, tag: Any, title: String?) {
        // Nothing is added or stored while the map is null; a repeated tag replaces the stored
        // marker in markersByTag.
        map?.addMarker(options)?.let { marker ->
            marker.tag = tag
            title?.let { marker.title = it }
            markersByTag[tag] = marker
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Forward touches to the info window of the selected marker, relative to the marker's screen position
        val overlay = selectedMarker?.takeIf { it.isInfoWindowShown }?.let { marker ->
            val selectedInfoWindow = infoWindow

            map?.takeIf { selectedInfoWindow != null }?.let { map ->
                val infoWindow = selectedInfoWindow!!

                var markerPosition: Point = map.projection.toScreenLocation(marker.position)

                // The copy keeps the original event untouched for the map below; the offset moves
                // its origin to the info window's top-left, assuming the window is centred
                // horizontally on the marker and sits markerOffset px above it.
                MotionEvent.obtain(event).let { dispatch ->
                    dispatch.offsetLocation(
                        -markerPosition.x.toFloat() + infoWindow.width / 2f,
                        -markerPosition.y.toFloat() + infoWindow.height + markerOffset
                    )

                    infoWindow.dispatchTouchEvent(dispatch).also { dispatch.recycle() }
                }
            } ?: false
        } ?: false

        // The info window gets first refusal; only when it does not consume the touch does the map
        // see it.
        return overlay || super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        // Drops pending callbacks so none run after the view leaves the window.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
