package com.caltano.feature.identity

/**
 * Both fields are nullable, so a request may identify the profile by email, phone or both.
 */
public interface DeleteProfileRequest {
    /**
     * The email address associated with the profile to delete
     */
    public val email: String?

    /**
     * The phone number associated with the profile to delete
     */
    public val phone: String?

    public companion object
}
