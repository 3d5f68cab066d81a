/*
 * Builds MemberPartial instances and reads back the two values that travel in extraProperties
 * rather than in fields. MemberPartial.create is the constructor path used by
 * SwiftlyMemberPartial.withUpdate and by SwiftlyMemberPartialFactory; it writes transientOpaqueId
 * and requestTime into the map under package-qualified keys. getTransientOpaqueId and
 * getRequestTime read them back with safe casts.
 */
package com.caltano.feature.identity.data

import com.caltano.feature.identity.MemberPartial
import com.caltano.feature.identity.PasswordValidationRule

/**
 * A non-null transientOpaqueId or requestTime overrides an entry already in extraProperties, while
 * null leaves the entry alone: with requestTime 5L in the map, passing 9L stores 9L and passing
 * null keeps 5L.
 */
internal fun MemberPartial.Companion.create(
        associateId: String? = null,
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        password: String? = null,
        passwordValidationRules: List<PasswordValidationRule> = emptyList(),
        promotion: Boolean? = null,
        phone: String? = null,
        phoneIsMobile: Boolean? = null,
        throwable: Throwable? = null,
        transientOpaqueId: String? = null,
        requestTime: Long? = null,
        verified: Boolean = false,
        zip: String? = null,
        extraProperties: Map<String, Any> = mapOf()
): MemberPartial = SwiftlyMemberPartial(
        associateId = associateId,
        firstName = firstName,
        lastName = lastName,
        email = email,
        password = password,
        passwordValidationRules = passwordValidationRules,
        promotion = promotion,
        phone = phone,
        phoneIsMobile = phoneIsMobile,
        throwable = throwable,
        verified = verified,
        zip = zip,
        extraProperties = extraProperties.toMutableMap().apply {
            transientOpaqueId?.let {
                this[MemberPartial.EXTRA_KEY_TRANSIENT_OPAQUE_ID] = it
            }
            requestTime?.let {
                this[MemberPartial.EXTRA_KEY_REQUEST_TIME] = it
            }
        })

/**
 * The [MemberPartial.Factory] a registration starts its sign-up with (the email and user registration presenters take
 * one): a [SwiftlyMemberPartial] made by [create]. The factory's verificationId is the transient id and its ttl the
 * request time that withUpdatedVerificationData stores; null extra properties are left out.
 */
object SwiftlyMemberPartialFactory : MemberPartial.Factory {
    // The parameters arrive in a different order from MemberPartial.create, so each argument is
    // passed by name. Dropping null values narrows the map from Any? to Any, for example {a=1,
    // b=null} becomes {a=1}.
    override fun create(
            associateId: String?,
            email: String?,
            firstName: String?,
            lastName: String?,
            password: String?,
            passwordValidationRules: List<PasswordValidationRule>,
            phoneIsMobile: Boolean?,
            phone: String?,
            promotion: Boolean?,
            throwable: Throwable?,
            zip: String?,
            ttl: Long?,
            verified: Boolean,
            verificationId: String?,
            extraProperties: Map<String, Any?>
    ): MemberPartial = MemberPartial.create(
            associateId = associateId,
            firstName = firstName,
            lastName = lastName,
            email = email,
            password = password,
            passwordValidationRules = passwordValidationRules,
            promotion = promotion,
            phone = phone,
            phoneIsMobile = phoneIsMobile,
            throwable = throwable,
            transientOpaqueId = verificationId,
            requestTime = ttl,
            verified = verified,
            zip = zip,
            extraProperties = extraProperties.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
}

/**
 * Gives null when the key is absent or holds something other than a String.
 */
internal fun MemberPartial.getTransientOpaqueId(): String? = extraProperties[MemberPartial.EXTRA_KEY_TRANSIENT_OPAQUE_ID] as? String

/**
 * as? Long does not widen an Int, so a stored 5 gives null while a stored 5L gives 5L.
 */
internal fun MemberPartial.getRequestTime(): Long? = extraProperties[MemberPartial.EXTRA_KEY_REQUEST_TIME] as? Long

internal fun MemberPartial.withoutTransientOpaqueId(): MemberPartial {
    val newProperties = extraProperties.toMutableMap().apply {
        remove(MemberPartial.EXTRA_KEY_TRANSIENT_OPAQUE_ID)
    }.toMap()
    return this.withUpdate(extraProperties = newProperties)
}

/**
 * Both keys are property getters that return the same package-qualified string on each read.
 */
internal val MemberPartial.Companion.EXTRA_KEY_REQUEST_TIME: String
    get() = "com.caltano.feature.identity.data.EXTRA_KEY_REQUEST_TIME"

internal val MemberPartial.Companion.EXTRA_KEY_TRANSIENT_OPAQUE_ID: String
    get() = "com.caltano.feature.identity.data.EXTRA_KEY_TRANSIENT_OPAQUE_ID"
