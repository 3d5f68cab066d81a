/*
 * Holds an IvParameterSpec as an IvParameterSpecContainer, which createForJvm builds and
 * getIvParameterSpec reads.
 */
package com.caltano.feature.identity.data

import javax.crypto.spec.IvParameterSpec
import kotlin.jvm.JvmInline

@JvmInline
internal value class JvmIvParameterSpecContainer(
    val spec: IvParameterSpec
) : IvParameterSpecContainer
