package com.caltano.feature.identity.data.rx.android

import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import uk.b_2
import uk.w_2

/**
 * Used below API 23: reports biometrics unavailable and fails every key, cipher and IV request.
 */
internal class BiometricPlatformPolicyNoopImpl: BiometricPlatformPolicy {
    override fun canAuthenticate(): w_2<Int> {
        // 2 matches the "not available" value emitted by the real implementation.
        return w_2.l(2)
    }

    override fun generateSecretKey(keyName: String): w_2<SecretKey> {
        return il.h_2(al.a_2.u_2(IllegalStateException("Android API too low")))
    }

    override fun getCipher(): w_2<Cipher> {
        return il.h_2(al.a_2.u_2(IllegalStateException("Android API too low")))
    }

    override fun getIvParams(): w_2<IvParameterSpec> {
        return il.h_2(al.a_2.u_2(IllegalStateException("Android API too low")))
    }

    override fun storeIvParams(cipher: Cipher): b_2 {
        return dl.e_2(IllegalStateException("Android API too low"))
    }
}
