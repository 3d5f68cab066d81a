package app.location

import app.store2.SwiftlyLatLong
import com.google.android.gms.maps.model.LatLng

/**
 * The coordinates as the Google Maps latitude-longitude type.
 */
fun SwiftlyLatLong.toLatLng(): LatLng = LatLng(latitude, longitude)
