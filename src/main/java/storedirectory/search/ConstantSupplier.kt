/*
 * Wraps one fixed CameraUpdate as a no-argument function that returns it on every call.
 */
package storedirectory.search

import com.google.android.gms.maps.CameraUpdate

class ConstantSupplier(private val update: CameraUpdate) : Function0<CameraUpdate> {
  override fun invoke() = update
}
