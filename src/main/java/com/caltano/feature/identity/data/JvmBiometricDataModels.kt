/*
 * Converts between the platform-neutral containers and JVM crypto objects. Each createForJvm wraps
 * a Cipher, SecretKey or IvParameterSpec in its JVM value class, and each getter unwraps it. A
 * getter works only on an instance built by the matching createForJvm.
 */
package com.caltano.feature.identity.data

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

public fun CipherContainer.Companion.createForJvm(cipher: Cipher): CipherContainer =
    JvmCryptoContainer(cipher)

/**
 * The safe cast gives null for any other implementation, so the elvis calls error and throws
 * IllegalStateException instead of ClassCastException.
 */
public fun CipherContainer.getCipher(): Cipher =
    (this as? JvmCryptoContainer)?.c
        ?: error("JvmCryptoContainer required: use CipherContainer.createForJvm()")

public fun IvParameterSpecContainer.getIvParameterSpec(): IvParameterSpec =
    (this as? JvmIvParameterSpecContainer)?.spec
        ?: error(
            "JvmIvParameterSpecContainer required: use IvParameterSpecContainer.createForJvm()"
        )

public fun SecretKeyContainer.getSecretKey(): SecretKey =
    (this as? JvmSecretKeyContainer)?.key
        ?: error(
            "JvmSecretKeyContainer required: use JvmSecretKeyContainer.createForJvm()"
        )

public fun SecretKeyContainer.Companion.createForJvm(secretKey: SecretKey): SecretKeyContainer =
    JvmSecretKeyContainer(secretKey)

public fun IvParameterSpecContainer.Companion.createForJvm(
    ivParameterSpec: IvParameterSpec
): IvParameterSpecContainer = JvmIvParameterSpecContainer(ivParameterSpec)
