package com.caltano.feature.identity

/**
 * The companion exists so platform code can attach factory extensions.
 */
public interface CreateProfileResponse {
    /**
     * A transient ID used to complete the creation request
     */
    public val transientOpaqueId: String

    public companion object
}
