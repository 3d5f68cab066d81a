package com.caltano.feature.identity.data

/**
 * An object holding a [SecretKey] (platform specific)
 *
 * @see JvmSecretKeyContainer
 */
public sealed interface SecretKeyContainer {
    /**
     * Empty companion so platform modules can attach factory extensions such as createForJvm.
     */
    public companion object
}
