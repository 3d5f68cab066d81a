/*
 * Implements MemberPartial while holding only an email and a password; every other property and
 * every method ends in hack(), which throws UnsupportedOperationException. Because this is a data
 * class, equals, hashCode, copy and toString are generated from the two constructor fields alone,
 * so they work without touching the throwing members. Callers may safely read email and password
 * only; any other access fails at runtime rather than at construction.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.CreateProfileResponse
import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.PasswordValidationRule
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.VerifyPhoneRequest

data class BiometricsMemberPartialHack(
    override val email: String,
    override val password: String,
) : MemberPartial {

    /**
     * Each getter calls hack() on every read, so building the object succeeds and the failure
     * appears only at the point of access.
     */
    override val associateId: String
        get() = hack()
    override val firstName: String
        get() = hack()
    override val lastName: String
        get() = hack()
    override val passwordValidationRules: List<PasswordValidationRule>
        get() = hack()
    override val promotion: Boolean?
        get() = hack()
    override val phone: String
        get() = hack()
    override val phoneIsMobile: Boolean?
        get() = hack()
    override val throwable: Throwable?
        get() = hack()
    override val verified: Boolean
        get() = hack()
    override val zip: String
        get() = hack()
    override val extraProperties: Map<String, Any>
        get() = hack()

    override fun createCreateProfileRequest(): CreateProfileRequest {
        hack()
    }

    override fun createVerifyIdentityRequest(verificationCode: String): VerifyPhoneRequest {
        hack()
    }

    /**
     * Even when every argument is null this throws, so no updated copy is ever returned.
     */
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
        middleName: String?,
        verifiedTime: Long?,
        verified: Boolean?,
        zip: String?,
        extraProperties: Map<String, Any>?
    ): MemberPartial {
        hack()
    }

    override fun withUpdatedVerificationData(
        createProfileResponse: CreateProfileResponse,
        verifiedTime: Long
    ): MemberPartial {
        hack()
    }

    override fun createProfile(verified: Boolean): UserProfile {
        hack()
    }
}

/**
 * Returning Nothing lets each override's body be a bare hack() call that satisfies any declared
 * return type, with no return statement.
 */
private fun hack(): Nothing {
    throw UnsupportedOperationException("This is a hack to make Login work the way it used to")
}
