package app.address

import android.content.Context
import app.store.PrepState
import app.store.SessionInfoSource
import app.store2.SwiftlyLatLong
import uk.w_2

internal class ConfiguredLocationSource(
  context: Context,
  val prepState: PrepState
) : SessionInfoSource {
  val appContext: Context? = context.applicationContext

  override fun loadSessionInfo(): w_2<SwiftlyLatLong> {
    // The session location is derived from the prep result; the extra 0 is passed to the mapper
    // unchanged.
    return il.i_2(prepState.loadPrep(), PrepareMapper(this, 0))
  }
}
