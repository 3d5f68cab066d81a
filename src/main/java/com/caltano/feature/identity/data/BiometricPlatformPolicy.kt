/*
 * Declares the platform side of biometrics: ciphers, IV parameters, named secret keys and an Int
 * capability check; its state constants equal BIOMETRIC_STATE_SUCCESS and BIOMETRIC_STATE_ERROR.
 */
package com.caltano.feature.identity.data

interface BiometricPlatformPolicy {
    suspend fun getCipher(): CipherContainer

    suspend fun canAuthenticate(): Int

    suspend fun storeIvParams(cipher: CipherContainer)

    suspend fun getIvParams(): IvParameterSpecContainer

    suspend fun generateSecretKey(keyName: String): SecretKeyContainer

    companion object {
        // State reported on success
        const val STATE_SUCCESS = 1

        // State reported on error
        const val STATE_ERROR = 2
    }
}
