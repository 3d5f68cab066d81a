/*
 * Starts an MSAL sign-in on the main thread. dispatchRequest reposts itself through the handler
 * until the thread check passes, then takes the parent activity from the login hack, clears its
 * local login state and picks one of two flows. The auth-code flow blocks auth-code use first and
 * merges the hack's first login result with the MSAL dispatch. The normal flow reports the
 * dispatch result directly. Both subscribe without keeping a handle, and dispatch errors reach
 * doOnError before being completed away.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import android.app.Activity
import android.os.Handler
import app.rx.completableObserver

internal class SwiftlyMSALIdentityDataSourceImpl(val msalAppInterface: MSALAppInterface,
                                                 val msalLoginHack: SwiftlyMSALLoginHack = MSALLoginHack) : SwiftlyMSALIdentityDatasource {

  override fun dispatchRequest(requestCode: Int,
                               scopes: Array<String>,
                               secondaryCode: Int,
                               contextualData: Map<String, Any?>,
                               isCurrentThreadTheMainThread: () -> Boolean,
                               handler: Handler,
                               doOnSubscribe: () -> Unit,
                               doOnSuccess: (Any) -> Unit,
                               doOnError: (Throwable) -> Unit,
                               useAuthCodeFlow: Boolean) {
    when (isCurrentThreadTheMainThread()) {
      false -> {
        // Re-dispatch the same request on the handler's thread
        handler.post {
          dispatchRequest(requestCode, scopes, secondaryCode, contextualData, isCurrentThreadTheMainThread,
            handler, doOnSubscribe, doOnSuccess, doOnError, useAuthCodeFlow)
        }
      }
      true -> {
        // With no expected parent activity the request is dropped and no callback fires.
        with(msalLoginHack.getExpectedAzureB2CParentActivity() ?: return) {
          msalLoginHack.clearLocalLoginState()

          when (useAuthCodeFlow) {
            true -> {
              msalLoginHack.preventAuthCodeUsage()
              // In this flow doOnSuccess receives the hack's SuccessResult, not the MSAL dispatch
              // value.
              dispatchAuthCodeRequest(requestCode, scopes, this, msalLoginHack, doOnSubscribe, doOnError, doOnSuccess)
            }
            false -> dispatchNormalFlowRequest(requestCode, scopes, this, doOnSubscribe, doOnSuccess, doOnError)
          }
        }
      }
    }
  }

  /**
   * Only a SuccessResult arriving as the first login result reaches the success callback. A first
   * result of any other kind ends that side with nothing. Errors on the hack stream are not
   * swallowed here, unlike those of the dispatch.
   */
  private fun dispatchAuthCodeRequest(requestCode: Int, scopes: Array<String>, activity: Activity, msalLoginResultSource: SwiftlyMSALLoginHack, doOnSubscribe: () -> Unit, doOnError: (Throwable) -> Unit, doOnMSALHackLoginResultObservable: (result: MSALLoginHack.Result) -> Unit) {
    // The first login result reported by the hack is merged with the MSAL dispatch itself
    msalLoginResultSource.loginResultObservable()
          .take(1)
          .filter { it is MSALLoginHack.SuccessResult }.map { it as MSALLoginHack.SuccessResult }
          .doOnNext(doOnMSALHackLoginResultObservable)
          .doOnError(doOnError)
          .ignoreElements()
          .mergeWith(
            msalAppInterface.dispatch(activity, requestCode, scopes)
                  .doOnSubscribe { doOnSubscribe() }
                  .doOnError(doOnError)
                  .ignoreElement()
                  .onErrorComplete()
          ).subscribe(completableObserver())
  }

  private fun dispatchNormalFlowRequest(requestCode: Int, scopes: Array<String>, activity: Activity, doOnSubscribe: () -> Unit, doOnSuccess: (Any) -> Unit, doOnError: (Throwable) -> Unit) {
    // The success callback receives the first element of the dispatch result pair.
    msalAppInterface.dispatch(activity, requestCode, scopes)
          .doOnSubscribe { doOnSubscribe() }
          .doOnSuccess { doOnSuccess(it.first) }
          .doOnError(doOnError)
          .ignoreElement()
          .onErrorComplete()
          .subscribe(completableObserver())
  }
}
