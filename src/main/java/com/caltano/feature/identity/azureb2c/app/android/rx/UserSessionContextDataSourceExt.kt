package com.caltano.feature.identity.azureb2c.app.android.rx

import analytics.hooks.SessionContextSource
import session.UserSessionContext
import io.reactivex.Single

val UserSessionContext.Companion.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE: String
  get() = "com.caltano.feature.identity.azureb2c.app.android.rx.CONTEXT_KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE"

/**
 * Reads the flag from the session context; when the workflow was never started or was reset there
 * is no flag, and the Single fails, as RxJava emits no null.
 */
fun SessionContextSource.confirmableAuthWorkflowComplete(): Single<Boolean> {
  return getValue("unknown").map {
    it.confirmableAuthWorkflowComplete()
  }
}

/**
 * Stores false to mark the workflow as started but not finished.
 */
fun SessionContextSource.upsertConfirmableAuthWorkflowStarted() {
  upsertValue("unknown", UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE, false).subscribe()
}

fun SessionContextSource.upsertConfirmableAuthWorkflowComplete() {
  upsertValue("unknown", UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE, true).subscribe()
}

/**
 * Removes the key instead of storing false, so later reads find no flag rather than "started".
 */
fun SessionContextSource.resetConfirmableAuthWorkflowState() {
  removeValue("unknown", UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE).subscribe()
}
