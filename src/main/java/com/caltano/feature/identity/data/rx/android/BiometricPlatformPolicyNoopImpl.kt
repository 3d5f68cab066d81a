/*
 * Reports biometrics as unavailable and fails every key, cipher and IV request with
 * IllegalStateException; createBiometricPlatformPolicy returns it below Android M.
 */
package com.caltano.feature.identity.data.rx.android

import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletableError
import io.reactivex.internal.operators.single.SingleError

internal class BiometricPlatformPolicyNoopImpl: BiometricPlatformPolicy {
    override fun canAuthenticate(): Single<Int> {
        // Returns 2, the same "unavailable" code the keystore-backed policy emits, so callers can
        // branch the same way on both.
        return Single.just(2)
    }

    override fun generateSecretKey(keyName: String): Single<SecretKey> {
        // The error comes through onError when subscribed, not as a throw at call time, and each
        // subscriber gets this same exception instance.
        return SingleError(Functions.justCallable(IllegalStateException("Android API too low")))
    }

    override fun getCipher(): Single<Cipher> {
        return SingleError(Functions.justCallable(IllegalStateException("Android API too low")))
    }

    override fun getIvParams(): Single<IvParameterSpec> {
        return SingleError(Functions.justCallable(IllegalStateException("Android API too low")))
    }

    override fun storeIvParams(cipher: Cipher): Completable {
        return CompletableError(IllegalStateException("Android API too low"))
    }
}
