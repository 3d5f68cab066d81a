package app.address

import android.content.Context
import app.store.PrepState
import app.store.SessionInfoSource
import app.store2.SwiftlyLatLong
import android.annotation.SuppressLint
import android.location.Location
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.schedulers.Schedulers

internal class ConfiguredLocationSource(
  context: Context,
  val prepState: PrepState
) : SessionInfoSource {
  @JvmField val appContext: Context? = context.applicationContext

  override fun loadSessionInfo(): Single<SwiftlyLatLong> {
    // The session location is derived from the prep result; the extra 0 is passed to the mapper
    // unchanged.
    return SingleFlatMap(prepState.loadPrep()) { requiredPrep: Int ->
      // Only a count of exactly 0 starts the lookup; any other value fails with
      // PrepRequiredException carrying the count.
      if (requiredPrep == 0) {
        // The current location on the IO scheduler; failing that, the most accurate last known
        // one; failing that, one fresh fused update, subscribed on the main thread for its Looper.
        currentLocation().subscribeOn(Schedulers.io())
          .onErrorResumeNext { _: Throwable -> Single.create(LocationLookup(this, 0)).cast(Location::class.java).subscribeOn(Schedulers.io()) }
          .onErrorResumeNext { _: Throwable ->
            Single.create(LocationLookup(this, 1)).cast(Location::class.java).subscribeOn(AndroidSchedulers.mainThread())
              .doOnError(ErrorReporter.fetchReporter)
          }
          .map { location: Location -> SwiftlyLatLong(location.latitude, location.longitude) }
      } else {
        Single.error(PrepState.PrepRequiredException(requiredPrep))
      }
    }
  }

  /**
   * One current location from the fused provider at high accuracy; the caller has checked the
   * permission through the prep state.
   */
  @SuppressLint("MissingPermission")
  private fun currentLocation(): Single<Location> = Single.create { emitter ->
    LocationServices.getFusedLocationProviderClient(checkNotNull(appContext))
      .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
      .addOnSuccessListener { location: Location? ->
        if (location != null) emitter.onSuccess(location)
        else emitter.onError(Exception("No current location from the fused provider"))
      }
      .addOnFailureListener { emitter.onError(it) }
  }
}
