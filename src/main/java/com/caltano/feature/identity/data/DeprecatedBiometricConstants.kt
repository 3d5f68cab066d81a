package com.caltano.feature.identity.data

/**
 * Constants used when authenticating with biometrics
 */
const val BIOMETRIC_STATE_SUCCESS = 1
/**
 * Same values as BiometricPlatformPolicy.STATE_SUCCESS and STATE_ERROR; keep them equal.
 */
const val BIOMETRIC_STATE_ERROR = 2
const val BIOMETRIC_KEY = "biometric-key"
