package com.caltano.feature.identity.azureb2c.app.android.rx

import analytics.hooks.SessionContextSource
import session.UserSessionContext
import session.modifyValue
import session.removeValue
import session.upsertValue
import io.reactivex.Single

val UserSessionContext.Companion.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE: String
  get() = "com.caltano.feature.identity.azureb2c.app.android.rx.CONTEXT_KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE"

/**
 * Reads the flag through modifyValue; the Boolean is null when the workflow was never started or
 * was reset.
 */
fun SessionContextSource.confirmableAuthWorkflowComplete(): Single<Boolean> {
  return modifyValue("unknown") {
    it.confirmableAuthWorkflowComplete()
  }
}

/**
 * Stores false to mark the workflow as started but not finished.
 */
fun SessionContextSource.upsertConfirmableAuthWorkflowStarted() {
  upsertValue("unknown", UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE, false)
}

fun SessionContextSource.upsertConfirmableAuthWorkflowComplete() {
  upsertValue("unknown", UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE, true)
}

/**
 * Removes the key instead of storing false, so later reads report null rather than "started".
 */
fun SessionContextSource.resetConfirmableAuthWorkflowState() {
  removeValue("unknown", UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE)
}
