/*
 * Holds the fields collected during sign-up and turns them into network requests or a UserProfile
 * once enough of them pass their checks. createCreateProfileRequest and
 * createVerifyIdentityRequest share one gate on email, names, password, broken password rules,
 * promotion and phone, and both return null when any check fails. The transient id and request
 * time are not fields: they live in extraProperties under keys defined alongside.
 * createVerifyIdentityRequest reads that id back and sends an empty string until it has been
 * stored, for example by withUpdatedVerificationData. Every update returns a new instance instead
 * of changing this one.
 */
package com.caltano.feature.identity.data

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.CreateProfileResponse
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.PasswordValidationRule
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.VerifyPhoneRequest
import com.caltano.feature.identity.validationRulesBroken
import com.caltano.feature.identity.data.moshi.create

/**
 * Internal implementation of [MemberPartial]
 */
internal data class SwiftlyMemberPartial(
        override val associateId: String? = null,
        override val firstName: String?,
        override val lastName: String?,
        override val email: String?,
        override val password: String?,
        override val passwordValidationRules: List<PasswordValidationRule>,
        override val promotion: Boolean? = null,
        override val phone: String?,
        override val phoneIsMobile: Boolean? = null,
        override val throwable: Throwable?,
        override val verified: Boolean,
        override val zip: String?,
        override val extraProperties: Map<String, Any>
) : MemberPartial {

    /**
     * The && chain stops at the first failing check. Password and promotion are smart-cast to
     * non-null by their own checks, so they are passed without fallbacks, while email and phone
     * still go through ?: "".
     */
    override fun createCreateProfileRequest(): CreateProfileRequest? =
            if (
                    email.isValidEmail() &&
                    !firstName.isNullOrEmpty() &&
                    !lastName.isNullOrEmpty() &&
                    password != null &&
                    validationRulesBroken().isEmpty() &&
                    promotion != null &&
                    phone.isValidPhone()
            ) {
                // The two trailing positional arguments are fixed values and are not taken from
                // this partial.
                CreateProfileRequest.create(
                        email = email ?: "",
                        password = password,
                        phoneNumber = phone ?: "",
                        firstName = firstName,
                        lastName = lastName,
                        associateCode = associateId,
                        emailOptIn = promotion,
                        null,
                        true
                )
            } else {
                null
            }

    /**
     * Gives a profile when this partial is verified, or when the caller does not require that.
     */
    override fun createProfile(requireVerified: Boolean): UserProfile? = if (
            (!requireVerified || verified) &&
            email.isValidEmail() &&
            phone.isValidPhone() &&
            promotion != null
    ) {
        // Names are looked at only after the outer gate, so a partial that fails verification
        // returns null before its names matter. An empty name counts as missing, for example
        // firstName "" gives null.
        when {
            firstName.isNullOrEmpty() -> null
            lastName.isNullOrEmpty() -> null
            else -> {
                // Terms are always recorded as accepted, since a partial reaching this point went
                // through sign-up.
                UserProfile.create(
                        null,
                        "",
                        email = email ?: "",
                        emailOptIn = promotion,
                        firstName = firstName,
                        lastName = lastName,
                        null,
                        null,
                        phoneNumber = phone ?: "",
                        null,
                        null,
                        termsOptIn = true,
                        null,
                        null
                )
            }
        }
    } else {
        // With requireVerified false, verified is ignored: a partial with verified false, a
        // passing email and phone, promotion set and both names present still yields a profile.
        null
    }

    /**
     * Uses the same gate as createCreateProfileRequest, and verificationCode itself is not
     * checked, so an empty code still yields a request.
     */
    override fun createVerifyIdentityRequest(verificationCode: String): VerifyPhoneRequest? =

            if (
                    email.isValidEmail() &&
                    !firstName.isNullOrEmpty() &&
                    !lastName.isNullOrEmpty() &&
                    password != null &&
                    validationRulesBroken().isEmpty() &&
                    promotion != null &&
                    phone.isValidPhone()
            ) {
                // getTransientOpaqueId gives null when the key is missing or holds a non-String,
                // and the request then carries an empty id.
                VerifyPhoneRequest.create(
                        transientOpaqueId = getTransientOpaqueId() ?: "",
                        smsCode = verificationCode,
                        email = email ?: "",
                        password = password,
                        phoneNumber = phone ?: "",
                        firstName = firstName,
                        lastName = lastName,
                        associateCode = associateId,
                        emailOptIn = promotion,
                        null,
                        true
                )
            } else {
                null
            }

    // Parameters left null keep the current values
    override fun withUpdate(
            associateId: String?,
            firstName: String?,
            lastName: String?,
            email: String?,
            password: String?,
            passwordValidationRules: List<PasswordValidationRule>?,
            promotion: Boolean?,
            phone: String?,
            phoneIsMobile: Boolean?,
            throwable: Throwable?,
            transientOpaqueId: String?,
            requestTime: Long?,
            verified: Boolean?,
            zip: String?,
            extraProperties: Map<String, Any>?
    ): MemberPartial = MemberPartial.create(
            associateId = associateId ?: this.associateId,
            firstName = firstName ?: this.firstName,
            lastName = lastName ?: this.lastName,
            email = email ?: this.email,
            password = password ?: this.password,
            passwordValidationRules = passwordValidationRules ?: this.passwordValidationRules,
            promotion = promotion ?: this.promotion,
            phone = phone ?: this.phone,
            phoneIsMobile = phoneIsMobile ?: this.phoneIsMobile,
            throwable = throwable ?: this.throwable,
            transientOpaqueId = transientOpaqueId ?: getTransientOpaqueId(),
            requestTime = requestTime ?: getRequestTime(),
            verified = verified ?: this.verified,
            zip = zip ?: this.zip,
            extraProperties = extraProperties ?: this.extraProperties
    )

    /**
     * Uses copy instead of withUpdate because withUpdate treats null as keep and so could not
     * clear throwable. Map plus lets the new pairs replace earlier entries under the same keys, so
     * an old id is overwritten by the response's transientOpaqueId, while verified and all other
     * fields stay as they are.
     */
    override fun withUpdatedVerificationData(
            createProfileResponse: CreateProfileResponse,
            requestTime: Long
    ): MemberPartial = copy(
            throwable = null,
            extraProperties = extraProperties + listOf(
                    MemberPartial.EXTRA_KEY_TRANSIENT_OPAQUE_ID to createProfileResponse.transientOpaqueId,
                    MemberPartial.EXTRA_KEY_REQUEST_TIME to requestTime
            )
    )
}
