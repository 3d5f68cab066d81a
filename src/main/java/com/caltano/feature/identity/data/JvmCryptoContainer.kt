/*
 * Holds a Cipher as a CipherContainer, which createForJvm builds and getCipher reads.
 */
package com.caltano.feature.identity.data

import javax.crypto.Cipher
import kotlin.jvm.JvmInline

@JvmInline
internal value class JvmCryptoContainer(
    val c: Cipher
) : CipherContainer
