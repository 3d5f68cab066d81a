package app.store2

/** Latitude and longitude of a location */
data class SwiftlyLatLong(
  val latitude: Double,
  val longitude: Double
)
