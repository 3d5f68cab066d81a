/*
 * Declares biometric login: getting cipher containers for encryption and decryption, decrypting a
 * login request, storing biometric data for a user id and email, clearing it, and reading back
 * what is stored.
 */
package com.caltano.feature.identity.data

import com.caltano.feature.identity.BaseLoginRequest
import com.caltano.feature.identity.UserPasswordLoginRequest
import kotlinx.coroutines.flow.Flow
import session.Marker

interface BiometricDataSource {
    suspend fun emailOfBiometricUser(): Marker

    fun hasBiometricStoredObservable(): Flow<Boolean?>

    suspend fun cipherForEncryption(): CipherContainer

    suspend fun cipherForDecryption(): CipherContainer

    suspend fun decrypt(request: BaseLoginRequest): UserPasswordLoginRequest

    suspend fun storeBiometricData(
        cipherContainer: CipherContainer,
        userId: String,
        email: String
    )

    suspend fun clear()

    companion object
}
