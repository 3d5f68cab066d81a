/*
 * Holds a member's sign-up data as it is gathered step by step. Only verified, the rule list and
 * extraProperties are non-null. A Factory builds the first instance. Each change goes through
 * withUpdate, which returns a MemberPartial for the caller to carry forward, and the error and
 * verification helpers are one-line calls to it. Later steps turn the gathered data into a phone
 * verification request, a profile-creation request or a UserProfile, each typed as nullable.
 */
package com.caltano.feature.identity

interface MemberPartial {
    val associateId: String?
    val email: String?
    val firstName: String?
    val lastName: String?
    val password: String?
    val verified: Boolean
    /**
     * These rules are what validationRulesBroken and evaluateAllPasswordRules run the password
     * against.
     */
    val passwordValidationRules: List<PasswordValidationRule>
    val phoneIsMobile: Boolean?
    val phone: String?
    val promotion: Boolean?
    val throwable: Throwable?
    val zip: String?
    val extraProperties: Map<String, Any>

    /**
     * Each argument defaults to null, so a caller names only the fields it sets; transientOpaqueId
     * and requestTime have no matching property on this interface.
     */
    fun withUpdate(
        associateId: String? = null,
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        password: String? = null,
        passwordValidationRules: List<PasswordValidationRule>? = null,
        promotion: Boolean? = null,
        phone: String? = null,
        phoneIsMobile: Boolean? = null,
        throwable: Throwable? = null,
        transientOpaqueId: String? = null,
        requestTime: Long? = null,
        verified: Boolean? = null,
        zip: String? = null,
        extraProperties: Map<String, Any>? = null
    ): MemberPartial

    /**
     * Passes the error as throwable and leaves every other argument at its null default.
     */
    fun withUpdatedError(error: Throwable) = withUpdate(throwable = error)

    fun markAsVerified() = withUpdate(verified = true)

    /**
     * Takes the profile-creation response together with a ttl, which is otherwise only accepted by
     * Factory.create.
     */
    fun withUpdatedVerificationData(
        response: CreateProfileResponse,
        ttl: Long
    ): MemberPartial

    fun createVerifyIdentityRequest(code: String): VerifyPhoneRequest?

    fun createCreateProfileRequest(): CreateProfileRequest?

    fun createProfile(verificationRequired: Boolean): UserProfile?

    interface Factory {
        // Unlike withUpdate, the rules and extraProperties default to empty collections and
        // verified to false, and extraProperties may contain null values.
        fun create(
            associateId: String? = null,
            email: String? = null,
            firstName: String? = null,
            lastName: String? = null,
            password: String? = null,
            passwordValidationRules: List<PasswordValidationRule> = listOf(),
            phoneIsMobile: Boolean? = null,
            phone: String? = null,
            promotion: Boolean? = null,
            throwable: Throwable? = null,
            zip: String? = null,
            ttl: Long? = null,
            verified: Boolean = false,
            verificationId: String? = null,
            extraProperties: Map<String, Any?> = mapOf()
        ): MemberPartial
    }

    companion object
}
