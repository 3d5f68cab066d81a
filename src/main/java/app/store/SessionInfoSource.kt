/*
 * A single-method source that supplies a LatLong through a Single.
 */
package app.store

import app.store2.LatLong
import io.reactivex.Single

fun interface SessionInfoSource {
    fun loadSessionInfo(): Single<LatLong>
}
