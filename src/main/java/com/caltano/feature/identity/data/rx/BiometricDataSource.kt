/*
 * Declares reactive operations for biometric login: whether biometric data is stored, ciphers for
 * encryption and decryption, saving an email and password with a cipher, reading back the stored
 * email, decrypting a login request, and clearing stored data.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.BaseLoginRequest
import com.caltano.feature.identity.UserPasswordLoginRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.crypto.Cipher

interface BiometricDataSource {
  fun hasBiometricStoredObservable(): Observable<Boolean>

  fun cipherForEncryption(): Single<Cipher>

  fun cipherForDecryption(): Single<Cipher>

  fun storeBiometricData(cipher: Cipher, email: String, password: String): Completable

  fun emailOfBiometricUser(): Single<String>

  fun decrypt(request: BaseLoginRequest): Single<UserPasswordLoginRequest>

  fun clear(): Completable
}
