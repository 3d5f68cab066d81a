package com.caltano.feature.identity.data.rx

import uk.b_2
import uk.w_2
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Platform hooks behind biometric login: capability check, key creation, cipher setup and IV
 * persistence.
 */
interface BiometricPlatformPolicy {
  fun canAuthenticate(): w_2<Int>

  fun generateSecretKey(keyName: String?): w_2<SecretKey>

  fun getCipher(): w_2<Cipher>

  fun getIvParams(): w_2<IvParameterSpec>

  fun storeIvParams(cipher: Cipher): b_2
}
