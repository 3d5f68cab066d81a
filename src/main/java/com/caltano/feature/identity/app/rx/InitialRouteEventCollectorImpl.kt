/*
 * Combines and separates InitialRoute events field by field.
 */
package com.caltano.feature.identity.app.rx


internal class InitialRouteEventCollectorImpl : InitialRoute.EventCollector {
  /**
   * With no current Event, next is returned as is; otherwise flags are OR-ed, a non-null next
   * email replaces the current one, and loading states go through mergeLoadingState; e.g.
   * showSignUp=true merged with email "a" keeps both.
   */
  override fun merge(current: InitialRoute.Event?, next: InitialRoute.Event): InitialRoute.Event =
    current?.run {
      InitialRoute.Event(
        showSignUp = current.showSignUp || next.showSignUp,
        emailForLogin = next.emailForLogin ?: current.emailForLogin,
        showSkipConfirmation = current.showSkipConfirmation || next.showSkipConfirmation,
        loadingState = mergeLoadingState(loadingState, next.loadingState)
      )
    } ?: next

  /**
   * Each field is cleared when it equals the unmerged value and kept otherwise: email "a" minus
   * "a" gives null, minus null keeps "a".
   */
  override fun unmerge(
    existing: InitialRoute.Event,
    toUnmerge: InitialRoute.Event
  ): InitialRoute.Event = InitialRoute.Event(
    showSignUp = if (existing.showSignUp == toUnmerge.showSignUp) false else existing.showSignUp,
    emailForLogin = if (existing.emailForLogin == toUnmerge.emailForLogin) null else existing.emailForLogin,
    showSkipConfirmation = if (existing.showSkipConfirmation == toUnmerge.showSkipConfirmation) false else existing.showSkipConfirmation,
    loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState)
  )
}
