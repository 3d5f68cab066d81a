/*
 * Turns one fused location update into the single's result: a present last location succeeds it,
 * and a missing one fails it.
 */
package app.address

import android.location.Location
import com.google.android.gms.location.LocationResult
import io.reactivex.SingleEmitter

class LocationCallback(
  val mEmitter: SingleEmitter<Location>
) : com.google.android.gms.location.LocationCallback() {
  override fun onLocationResult(locationResult: LocationResult) {
    if (locationResult != null) {
      locationResult.lastLocation?.let {
        mEmitter.onSuccess(it)
      } ?: run {
        // tryOnError does not throw or report when the single has already ended, unlike onError.
        mEmitter.tryOnError( Exception("updated fused location result errored"))
      }
    } else {
      mEmitter.tryOnError( Exception("updated fused location result errored"))
    }
  }
}
