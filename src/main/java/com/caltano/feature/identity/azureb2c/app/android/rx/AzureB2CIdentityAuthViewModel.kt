/*
 * Adapts the workflow presenter for the fragment: it exposes the base class's event stream and
 * forwards presenter calls unchanged. onReady reaches the presenter only once per view model
 * instance, and onUnready does not reach it at all.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import app.session2.EventViewModel
import io.reactivex.Observable

/**
 * View model that exposes the workflow's event stream and forwards
 * presenter calls to the wrapped presenter.
 */
class AzureB2CIdentityAuthViewModel(
    collector: AzureB2CIdentityAuthWorkflow.EventCollector,
    private val presenter: AzureB2CIdentityAuthWorkflow.Presenter,
) : EventViewModel<
    AzureB2CIdentityAuthWorkflow.Event,
    AzureB2CIdentityAuthWorkflow.Presenter,
    AzureB2CIdentityAuthWorkflow.EventCollector>(collector, presenter),
    AzureB2CIdentityAuthWorkflow.Presenter {

  /**
   * Set only after the presenter's onReady returns, so if that call throws, a later onReady tries
   * again.
   */
  private var onReadyCalled = false

  override fun eventObservable(): Observable<AzureB2CIdentityAuthWorkflow.Event> {
    return eventStream()
  }

  override fun onReady(initialAuthWorkflowType: Int) {
    // Each onStart of the fragment lands here; only the first call starts the flow, and types
    // passed later are ignored even if they differ.
    if (onReadyCalled) return
    presenter.onReady(initialAuthWorkflowType)
    onReadyCalled = true
  }
  override fun onUnready() {

  }
  override fun userRequestedAuthFlow(authorizationWorkflowType: Int) {
    return presenter.userRequestedAuthFlow(authorizationWorkflowType)
  }

  override fun azureB2CLogin() {
    return presenter.azureB2CLogin()
  }

  override fun azureB2CResetPassword() {
    return presenter.azureB2CResetPassword()
  }

  override fun azureB2CCreateProfile() {
    return presenter.azureB2CCreateProfile()
  }

  override fun azureB2CUpdateProfile() {
    return presenter.azureB2CUpdateProfile()
  }

  override fun setConfirmableAuthWorkflowComplete() {
    return presenter.setConfirmableAuthWorkflowComplete()
  }

  override fun setConfirmableAuthWorkflowInProgress() {
    return presenter.setConfirmableAuthWorkflowInProgress()
  }

  override fun userRequestedHideError() {
    return presenter.userRequestedHideError()
  }

}
