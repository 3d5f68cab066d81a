/*
 * Pairs a Store with its amenity and accessibility image lists and a flag for the user's store.
 * Computed properties read straight from the store entry, sometimes under different names, such as
 * storeName from address and addressLine1 from city.
 */
package app.store2

import stores.isAccessible

// Store entry together with its amenity and accessibility lists
data class StoreWithAmenities(
  val storeEntry: Store,
  val amenities: List<ChainConfigurationImageMap>,
  val accessibility: List<ChainConfigurationImageMap>,
  val isUserStore: Boolean
) {

  val storeName: String
    get() = storeEntry.address

  val longitude: Double
    get() = storeEntry.longitude.toDouble()

  val latitude: Double
    get() = storeEntry.latitude.toDouble()

  val addressLine1: String
    get() = storeEntry.city

  val state: String
    get() = storeEntry.state

  val name: String
    get() = storeEntry.storeId

  val postalCode: String
    get() = storeEntry.zipCode

  val isAccessible: Boolean
    get() = storeEntry.isAccessible()

  /**
   * Returns true only when StoreHours.isOpen rejects the primary department's status while a
   * non-null currentStatus passes it. A null currentStatus gives false.
   */
  fun isOpenForUser(): Boolean {
    return !StoreHours.isOpen(storeEntry.primaryDepartment.status) &&
        storeEntry.primaryDepartment.currentStatus?.let(StoreHours::isOpen) == true
  }
}
