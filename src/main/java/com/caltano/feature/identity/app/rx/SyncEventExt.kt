package com.caltano.feature.identity.app.rx

import session.SessionState

/**
 * The sync ended with an error.
 */
internal val SessionState.isError: Boolean
    get() = isFailed

/**
 * The sync ended, with or without an error.
 */
internal val SessionState.isComplete: Boolean
    get() = finished

/**
 * The analytics extras of a sync request: the events to send on attempt, success and failure.
 */
internal fun SessionState.Companion.createExtras(
    analyticAttempt: String? = null,
    analyticSuccess: String? = null,
    analyticFailure: String? = null,
): Map<String, Any> = buildExtras(
    kind = null, hash = null, name = null, uri = null,
    analytic = analyticAttempt, analyticSuccess = analyticSuccess, analyticFail = analyticFailure,
    errorKind = null, errorMessage = null,
)
