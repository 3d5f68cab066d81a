package com.caltano.feature.identity

/**
 * Answer to whether an identifier is already taken, with text to show the user.
 */
public interface InUseAnswer {
    /**
     * If this is a valid unique name
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val isUnique: Boolean

    /**
     * A message to display
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val message: String

    /**
     * Lets platform code attach factory extensions.
     */
    public companion object
}
