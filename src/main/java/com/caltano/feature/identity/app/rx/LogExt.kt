/*
 * Event names for logging sign-in attempts, successes and failures.
 */
package com.caltano.feature.identity.app.rx

internal const val EVENT_LOGIN_ATTEMPT = "signin_attempt"

internal const val EVENT_LOGIN_SUCCEEDED = "signin_succeeded"

internal const val EVENT_LOGIN_FAILED = "signin_failed"
