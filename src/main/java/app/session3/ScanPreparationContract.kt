/*
 * Groups the scan-preparation types: Dependencies is a SessionManager that also gives the
 * preparation state as a Single, Presenter takes the user's scan choices and emits Events, and
 * StateMerger combines those Events.
 */
package app.session3

import swiftly.data.LoadingState
import swiftly.data.Mergeable
import io.reactivex.Single

interface ScanPreparationContract {

  interface Dependencies : SessionManager {
    val preparationState: Single<Int>
  }

  interface Presenter : ReadyEventSource<Event> {
    fun onStart()
    fun setScanStarted(started: Boolean)
    fun setScanMode(showExplicitScan: Boolean)
    fun userRequestedDismissError()
    fun setPreparationExplanation(show: Boolean)
    fun setExternalPrepType(type: Int)
  }

  interface StateMerger : Mergeable<Event>

  /**
   * Every field has a default, so each emitted Event sets only what it changes; DefaultStateMerger
   * treats null and false as keeping the earlier value.
   */
  data class Event(
    override val loadingState: Int = 0,
    val externalPrepTypeToShow: Int? = null,
    val showScannerPreparationExplanation: Boolean = false,
    val scanStarted: Boolean = false,
    val explicitShowScan: Boolean = false,
    val scanPreparationState: Int? = null,
    val error: Int? = null
  ) : LoadingState

  companion object {
    const val DEFAULT_VALUE: Int = 0
  }
}
