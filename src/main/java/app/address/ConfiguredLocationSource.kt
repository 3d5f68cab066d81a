package app.address

import android.content.Context
import app.store.PrepState
import app.store.SessionInfoSource
import app.store2.SwiftlyLatLong
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFlatMap

internal class ConfiguredLocationSource(
  context: Context,
  val prepState: PrepState
) : SessionInfoSource {
  val appContext: Context? = context.applicationContext

  override fun loadSessionInfo(): Single<SwiftlyLatLong> {
    // The session location is derived from the prep result; the extra 0 is passed to the mapper
    // unchanged.
    return SingleFlatMap(prepState.loadPrep(), PrepareMapper(this, 0))
  }
}
