package app.store2

/** Summary of a store: address line, zip code, store number, id and location. */
data class StoreSummary(
  val addressLine1: String,
  val zipCode: String,
  val number: Int,
  val id: String,
  val swiftlyLatLong: SwiftlyLatLong
)
