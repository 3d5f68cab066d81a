package app.address

import android.content.Context
import android.location.Geocoder
import app.store.EventSource
import app.store2.SwiftlyAddress
import com.x99only.mobileapp.R
import tasks.AddressSearchTask
import uk.n_2

class AddressSearcher(
  context: Context,
  val geocoderProvider: () -> Geocoder
) : EventSource {
  /**
   * The country set is read once at construction from the string-array resource, so later locale
   * or resource changes are not reflected.
   */
  val countries : HashSet<String> = context.resources.getStringArray(R.array.swiftly_storedirectory_search_countries).toHashSet()

  override fun observeEvents(name: String, count: Int): n_2<SwiftlyAddress> =
    n_2.create(AddressSearchTask(this, name, count))
      .subscribeOn(rl.a_2.c)

}
