/*
 * Carries the Cipher that the Android cipher() extension returns for biometric logins.
 */
package com.caltano.feature.identity

import javax.crypto.Cipher

internal data class BiometricCipherLoginRequest(val cipher: Cipher) : BaseLoginRequest
