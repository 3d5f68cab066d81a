package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.BaseLoginRequest
import com.caltano.feature.identity.UserPasswordLoginRequest
import uk.b_2
import uk.n_2
import uk.w_2
import javax.crypto.Cipher

/**
 * Holds one user's encrypted credentials, unlocked through a Cipher from the platform's biometric
 * prompt.
 */
interface BiometricDataSource {
  fun hasBiometricStoredObservable(): n_2<Boolean>

  fun cipherForEncryption(): w_2<Cipher>

  fun cipherForDecryption(): w_2<Cipher>

  fun storeBiometricData(cipher: Cipher, email: String, password: String): b_2

  fun emailOfBiometricUser(): w_2<String>

  fun decrypt(request: BaseLoginRequest): w_2<UserPasswordLoginRequest>

  fun clear(): b_2
}
