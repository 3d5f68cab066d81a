/*
 * Combines and separates partial scan-preparation Events. merge lays next over existing: a
 * nullable field takes next's value when that is non-null, each boolean flag is the OR of both,
 * and loadingState goes through mergeLoadingState. unmerge takes a part back out by blanking every
 * field that equals the part's.
 */
package app.session3

import app.session3.ScanPreparationContract.Event
import app.session3.ScanPreparationContract.StateMerger

internal class DefaultStateMerger : StateMerger {
  /**
   * With no existing event, next is returned unchanged. Example: existing error 1 and next error
   * null keep 1, while next error 0 replaces it with 0.
   */
  override fun merge(existing: Event?, next: Event): Event =
    existing?.let {
      Event(loadingState = mergeLoadingState(it.loadingState,
          next.loadingState), externalPrepTypeToShow = next.externalPrepTypeToShow
          ?: it.externalPrepTypeToShow,
          showScannerPreparationExplanation = next.showScannerPreparationExplanation
              || it.showScannerPreparationExplanation,
          scanStarted = next.scanStarted || it.scanStarted,
          explicitShowScan = next.explicitShowScan || it.explicitShowScan,
          scanPreparationState = next.scanPreparationState
              ?: it.scanPreparationState, error = next.error ?: it.error)
    } ?: next

  /**
   * A field equal in both becomes null or false, otherwise existing's value stays; existing
   * scanStarted true minus toUnmerge scanStarted true gives false, but minus false keeps true.
   */
  override fun unmerge(
    existing: Event,
    toUnmerge: Event
  ): Event =
    Event(loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState),
        externalPrepTypeToShow = if (existing.externalPrepTypeToShow == toUnmerge.externalPrepTypeToShow) null else existing.externalPrepTypeToShow,
        showScannerPreparationExplanation = if (existing.showScannerPreparationExplanation == toUnmerge.showScannerPreparationExplanation) false else existing.showScannerPreparationExplanation,
        scanStarted = if (existing.scanStarted == toUnmerge.scanStarted) false else existing.scanStarted,
        explicitShowScan = if (existing.explicitShowScan == toUnmerge.explicitShowScan) false else existing.explicitShowScan,
        scanPreparationState = if (existing.scanPreparationState == toUnmerge.scanPreparationState) null else existing.scanPreparationState,
        error = if (existing.error == toUnmerge.error) null else existing.error)
}
