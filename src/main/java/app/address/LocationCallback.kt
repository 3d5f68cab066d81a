package app.address

import android.location.Location
import com.google.android.gms.location.LocationResult
import uk.x_2

class LocationCallback(
  val mEmitter: x_2<Location>
) : r7.a_2() {
  /**
   * Both a null result and a result without a location are reported as errors, so the emitter
   * never receives null.
   */
  override fun a(locationResult: LocationResult?) {
    if (locationResult != null) {
      locationResult.b()?.let {
        mEmitter.a(it)
      } ?: run {
        mEmitter.b( Exception("updated fused location result errored"))
      }
    } else {
      mEmitter.b( Exception("updated fused location result errored"))
    }
  }
}
