package app.store2

/** Postal address together with its location */
data class SwiftlyAddress(
  val addressLine1: String,
  val addressLine2: String?,
  val countryName: String,
  val postalCode: String?,
  val swiftlyLatLong: SwiftlyLatLong
)
