/*
 * Sets a Coil image request to show an animated loading spinner while loading and an amenity
 * fallback icon if loading fails.
 */
package storedirectory.search

import coil.request.ImageRequest
import com.x99only.mobileapp.R

internal object ImageOptionsInitializer : (ImageRequest.Builder) -> Unit {
    override fun invoke(options: ImageRequest.Builder) {
        options.placeholder(R.drawable.swiftly_theme_loading_spinner_animated)
        options.error(R.drawable.swiftly_storedirectory_ic_amenity_fallback)
    }
}
