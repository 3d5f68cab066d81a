package com.caltano.feature.identity

import javax.crypto.Cipher

/**
 * Returns the associated [Cipher] from this [BaseLoginRequest]
 *
 * ## Platform
 *
 * - [AndroidJvm][KmpPlatform.AndroidJvm]
 *
 * @throws IllegalStateException if called on a different instance of LoginRequest
 */
fun BaseLoginRequest.cipher(): Cipher {
    // Only the biometric cipher request carries a cipher; every other request type fails here.
    check(this is BiometricCipherLoginRequest) { "Cannot return cipher for BiometricLoginRequest: $this" }
    return cipher
}

fun LoginRequest.Companion.createBiometric(cipher: Cipher): BaseLoginRequest =
    BiometricCipherLoginRequest(cipher)
