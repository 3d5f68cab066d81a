/*
 * Returns null when the flag is absent. A stored value that is not a Boolean throws
 * ClassCastException.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import session.UserSessionContext

fun UserSessionContext.confirmableAuthWorkflowComplete(): Boolean? = getValue(UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE) as Boolean?
