/*
 * Declares platform hooks for the biometric flow: an integer availability check, named secret-key
 * generation, cipher creation, and loading or saving the initialization vector taken from a
 * cipher.
 */
package com.caltano.feature.identity.data.rx

import io.reactivex.Completable
import io.reactivex.Single
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

interface BiometricPlatformPolicy {
  fun canAuthenticate(): Single<Int>

  fun generateSecretKey(keyName: String): Single<SecretKey>

  fun getCipher(): Single<Cipher>

  fun getIvParams(): Single<IvParameterSpec>

  fun storeIvParams(cipher: Cipher): Completable
}
