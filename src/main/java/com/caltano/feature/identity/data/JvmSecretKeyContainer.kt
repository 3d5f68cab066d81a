/*
 * Holds a SecretKey as a SecretKeyContainer, which createForJvm builds and getSecretKey reads.
 */
package com.caltano.feature.identity.data

import javax.crypto.SecretKey
import kotlin.jvm.JvmInline

@JvmInline
internal value class JvmSecretKeyContainer(
    val key: SecretKey
) : SecretKeyContainer
