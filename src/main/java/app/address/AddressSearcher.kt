package app.address

import android.content.Context
import android.location.Geocoder
import app.store.EventSource
import android.location.Address
import app.store2.SwiftlyAddress
import app.store2.SwiftlyLatLong
import com.x99only.mobileapp.R
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AddressSearcher(
  context: Context,
  val geocoderProvider: () -> Geocoder
) : EventSource {
  /**
   * The country set is read once at construction from the string-array resource, so later locale
   * or resource changes are not reflected.
   */
  val countries : HashSet<String> = context.resources.getStringArray(R.array.swiftly_storedirectory_search_countries).toHashSet()

  override fun observeEvents(name: String, count: Int): Observable<SwiftlyAddress> =
    Observable.create<SwiftlyAddress> { emitter ->
      try {
        // Asks the geocoder for at most 50 results and keeps only those whose country code is in
        // countries. The count is clamped to 1..50: 0 becomes 1, 80 becomes 50, 10 stays 10.
        // Filtering comes first, so fewer than the count may be emitted.
        geocoderProvider().getFromLocationName(name, 50).orEmpty()
          .filter { countries.contains(it.countryCode) }
          .take(count.coerceIn(1, 50))
          .forEach { emitter.onNext(it.toAddressModel()) }
        emitter.onComplete()
      } catch (e: Exception) {
        emitter.onError(e)
      }
    }
      .subscribeOn(Schedulers.io())

  // Only address lines 0 and 1 are kept; line 1 may be null. An address without coordinates
  // throws from latitude/longitude, so it cannot be converted.
  private fun Address.toAddressModel(): SwiftlyAddress =
    SwiftlyAddress(getAddressLine(0), getAddressLine(1), countryName, postalCode, SwiftlyLatLong(latitude, longitude))

}
