package com.caltano.feature.identity

/**
 * The profile to delete is named by both its email address and its phone number.
 */
public interface DeleteProfileRequest {
    /**
     * The email address associated with the profile to delete
     */
    public val email: String

    /**
     * The phone number associated with the profile to delete
     */
    public val phone: String

    public companion object
}
