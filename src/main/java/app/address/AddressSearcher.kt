package app.address

import android.content.Context
import android.location.Geocoder
import app.store.EventSource
import app.store2.SwiftlyAddress
import app.upload.GeocodeLambda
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
    Observable.create(GeocodeLambda(this, name, count))
      .subscribeOn(Schedulers.io())

}
