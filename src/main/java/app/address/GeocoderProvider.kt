package app.address

import android.content.Context
import android.location.Geocoder

/**
 * Creates a new [Geocoder] for the given context on each call.
 */
 class GeocoderProvider(private val context: Context) : () -> Geocoder {
  /**
   * Every call builds a fresh Geocoder; callers that need reuse must keep the instance themselves.
   */
  override fun invoke(): Geocoder {
    return Geocoder(context)
  }
}
