/*
 * Holds a destination coordinate and optional address text for directions.
 */
package app.store2

data class ShowDirections(
    val latLng: LatLong,
    val address: String?,
)
