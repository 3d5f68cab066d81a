package com.caltano.feature.identity

/**
 * Capable of creating a new user profile
 */
public interface CreateProfileRequest {
    /**
     * The email address desired for the user
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val email: String

    /**
     * The password desired for the user
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val password: String

    /**
     * The mobile phone number desired for the user
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val phoneNumber: String

    /**
     * The user's given name
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val firstName: String

    /**
     * The user's family name
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val lastName: String

    /**
     * A promo or marketing associate code
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val associateCode: String?

    /**
     * If the user opted in to emails
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val emailOptIn: Boolean?

    /**
     * If the user opted in to sms
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val smsOptIn: Boolean?

    /**
     * If the user opted in to terms
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val termsOptIn: Boolean?

    public companion object
}
