/*
 * Describes a user profile. withUpdate takes every field as an optional argument and returns a
 * UserProfile, and withUpdatedPhoneNumber is a shortcut to it. redacted also returns a
 * UserProfile.
 */
package com.caltano.feature.identity

/**
 * Consumer id, email, names and phone number are always present; the other fields may be null.
 */
interface UserProfile {
    val associateCode: String?
    val consumerId: String
    val email: String
    val emailOptIn: Boolean?
    val firstName: String
    val homeStore: String?
    val lastName: String
    val marketingEmail: String?
    val password: String?
    val phoneNumber: String
    val smsCode: String?
    val smsOptIn: Boolean?
    val termsOptIn: Boolean?
    val transientOpaqueId: String?

    fun redacted(): UserProfile

    /**
     * Every argument defaults to null, including those for non-null properties such as consumerId
     * and email, which cannot hold null.
     */
    fun withUpdate(
        associateCode: String? = null,
        consumerId: String? = null,
        email: String? = null,
        emailOptIn: Boolean? = null,
        firstName: String? = null,
        homeStore: String? = null,
        lastName: String? = null,
        marketingEmail: String? = null,
        phoneNumber: String? = null,
        smsCode: String? = null,
        smsOptIn: Boolean? = null,
        termsOptIn: Boolean? = null,
        transientOpaqueId: String? = null,
        password: String? = null
    ): UserProfile

    /**
     * Passes only phoneNumber and leaves every other argument at its null default.
     */
    fun withUpdatedPhoneNumber(phoneNumber: String) = withUpdate(phoneNumber = phoneNumber)

    companion object
}
