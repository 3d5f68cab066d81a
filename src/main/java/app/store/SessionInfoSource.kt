package app.store

import app.store2.LatLong
import uk.w_2

/**
 * Supplies the location for the current session as a single-result source.
 */
fun interface SessionInfoSource {
    fun loadSessionInfo(): w_2<LatLong>
}
