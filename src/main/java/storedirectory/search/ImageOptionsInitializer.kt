package storedirectory.search

import com.x99only.mobileapp.R

/**
 * Fills in image request options: an animated spinner while loading and a fallback amenity
 * drawable, with the other two slots cleared.
 */
internal object ImageOptionsInitializer : (v5.g_2.a_2) -> Unit {
    override fun invoke(options: v5.g_2.a_2) {
        options.D = R.drawable.swiftly_theme_loading_spinner_animated
        options.E = null
        options.F = R.drawable.swiftly_storedirectory_ic_amenity_fallback
        options.G = null
    }
}
