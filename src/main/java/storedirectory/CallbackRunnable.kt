package storedirectory

import com.caltano.feature.storedirectory.ui.android.MapLayout
import com.google.android.gms.maps.CameraUpdate

/**
 * Posted by MapLayout.moveCamera: once it runs on the main thread, it moves the camera by the
 * callback's update (at once when [immediate], animated otherwise). Without a map yet it does
 * nothing; the layout keeps the callback as its pending update.
 */
class CallbackRunnable(
    private val mapLayout: MapLayout,
    private val immediate: Boolean,
    private val callback: () -> CameraUpdate
) : Runnable {
    override fun run() {
        val map = mapLayout.map ?: return
        val update = callback()
        if (immediate) {
            map.moveCamera(update)
        } else {
            map.animateCamera(update)
        }
    }
}
