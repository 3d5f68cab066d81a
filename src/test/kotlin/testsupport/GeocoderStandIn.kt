package testsupport

import android.location.Address
import android.location.Geocoder
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import org.json.JSONArray
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's geocoder (Robolectric's knows no place, and the app makes a new one for each search): a place or zip
 * is looked up at the backend stand-in's geocoding path on localhost:8765 (where ProgramStart and the start runner
 * serve it), as a device's geocoder asks its service; out of reach, it fails with an IOException as a device's does.
 * robolectric.properties registers it.
 */
@Implements(Geocoder::class)
class GeocoderStandIn {
    @Implementation
    protected fun getFromLocationName(locationName: String, maxResults: Int): List<Address> {
        val places = JSONArray(URL("http://localhost:8765/geocode?address=" + URLEncoder.encode(locationName, "UTF-8")).readText())
        return (0 until minOf(places.length(), maxResults)).map { places.getJSONObject(it) }.map { place ->
            Address(Locale.US).apply {
                setAddressLine(0, place.getString("addressLine"))
                postalCode = if (place.isNull("postalCode")) null else place.getString("postalCode")
                countryCode = place.getString("countryCode")
                countryName = Locale("", countryCode).getDisplayCountry(Locale.US)
                latitude = place.getDouble("latitude")
                longitude = place.getDouble("longitude")
            }
        }
    }
}
