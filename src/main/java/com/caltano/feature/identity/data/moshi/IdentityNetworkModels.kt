/*
 * Connects the identity models to Moshi by adding IdentityJsonAdapterFactory to a builder,
 * building Moshi instances that include it, and turning identity interface values into their
 * Moshi-annotated concrete classes. Each toMoshiVal returns the receiver unchanged when it already
 * is the Moshi class, and otherwise copies its properties, in constructor order, into a new
 * instance. A password validation rule can only be converted from the Moshi or regex variant; any
 * other implementation throws UnsupportedOperationException, with a message naming the runtime
 * class and the target type.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.CreateProfileResponse
import com.caltano.feature.identity.DeleteProfileRequest
import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.IsAssociate
import com.caltano.feature.identity.PasswordValidationRule
import com.caltano.feature.identity.PasswordValidationRulesWrapper
import com.caltano.feature.identity.RegexPasswordValidationRule
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.UpdatePasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.UserProfileWrapper
import com.caltano.feature.identity.VerifyPhoneRequest

/**
 * Mutates and returns the same builder, so the call can sit in a chain before build(), as
 * createMoshi does.
 */
fun Moshi.Builder.appendIdentityJsonAdapterFactory(): Moshi.Builder {
    // Adding the factory before build() lets the built Moshi consult it when asked for identity
    // model adapters.
    add(IdentityJsonAdapterFactory)
    return this
}

/**
 * The reified T lets the generic type be resolved at runtime to a Class, so callers write
 * createJsonAdapter<MoshiTokenData>() with no class argument.
 */
inline fun <reified T : Any> createJsonAdapter(): JsonAdapter<T> {
    // Each call builds a new Moshi through createMoshi, so nothing is shared between adapters
    // returned by separate calls.
    return createMoshi().adapter(T::class.java)
}

/**
 * The resulting Moshi knows only Moshi's built-in adapters plus whatever the identity factory
 * supplies.
 */
fun createMoshi(): Moshi {
    // Building from a fresh builder each time means no adapters or factories registered elsewhere
    // are included.
    return Moshi.Builder()
        .appendIdentityJsonAdapterFactory()
        .build()
}

// region Moshi Conversions

private fun <T : Any> createUnsupportedOp(value: T, toType: String): UnsupportedOperationException =
    UnsupportedOperationException("Coercion of ${value::class.java} to $toType not supported")

/**
 * See [MoshiCreateProfileRequest]
 */
fun CreateProfileRequest.toMoshiVal(): MoshiCreateProfileRequest = when (this) {
    is MoshiCreateProfileRequest -> this
    else -> MoshiCreateProfileRequest(
        email,
        password,
        phoneNumber,
        firstName,
        lastName,
        associateCode,
        emailOptIn,
        smsOptIn,
        termsOptIn
    )
}

/**
 * See [MoshiCreateProfileResponse]
 */
fun CreateProfileResponse.toMoshiVal(): MoshiCreateProfileResponse = when (this) {
    is MoshiCreateProfileResponse -> this
    else -> MoshiCreateProfileResponse(transientOpaqueId)
}

/**
 * See [MoshiDeleteProfileRequest]
 */
fun DeleteProfileRequest.toMoshiVal(): MoshiDeleteProfileRequest = when (this) {
    is MoshiDeleteProfileRequest -> this
    else -> MoshiDeleteProfileRequest(email, phone)
}

/**
 * See [MoshiIsAssociate]
 */
fun IsAssociate.toMoshiVal(): MoshiIsAssociate = when (this) {
    is MoshiIsAssociate -> this
    else -> MoshiIsAssociate(status)
}

/**
 * See [MoshiInUseAnswer]
 */
fun InUseAnswer.toMoshiVal(): MoshiInUseAnswer = when (this) {
    is MoshiInUseAnswer -> this
    else -> MoshiInUseAnswer(isUnique, message)
}

/**
 * See [MoshiPasswordValidationRule]
 */
fun PasswordValidationRule.toMoshiVal(): MoshiPasswordValidationRule = when (this) {
    is MoshiPasswordValidationRule -> this
    is RegexPasswordValidationRule -> MoshiPasswordValidationRule(
        id,
        regexStr,
        description,
        accessibilityString
    )
    else -> throw createUnsupportedOp(
        this,
        "MoshiPasswordValidationRule"
    )
}

/**
 * See [MoshiPasswordValidationRulesWrapper]
 */
fun PasswordValidationRulesWrapper.toMoshiVal(): MoshiPasswordValidationRulesWrapper = when (this) {
    is MoshiPasswordValidationRulesWrapper -> this
    else -> MoshiPasswordValidationRulesWrapper(rules)
}

/**
 * See [MoshiResetPasswordRequest]
 */
fun ResetPasswordRequest.toMoshiVal(): MoshiResetPasswordRequest = when (this) {
    is MoshiResetPasswordRequest -> this
    else -> MoshiResetPasswordRequest(token, newPassword)
}

/**
 * See [MoshiResetPasswordEmailRequest]
 */
fun ResetPasswordEmailRequest.toMoshiVal(): MoshiResetPasswordEmailRequest = when (this) {
    is MoshiResetPasswordEmailRequest -> this
    else -> MoshiResetPasswordEmailRequest(email)
}

/**
 * See [MoshiTokenData]
 */
fun TokenData.toMoshiVal(): MoshiTokenData = when (this) {
    is MoshiTokenData -> this
    else -> MoshiTokenData(accessToken, type, ttl, refreshToken)
}

/**
 * See [MoshiUpdatePasswordRequest]
 */
internal fun UpdatePasswordRequest.toMoshiVal(): MoshiUpdatePasswordRequest = when (this) {
    is MoshiUpdatePasswordRequest -> this
    else -> MoshiUpdatePasswordRequest(oldPassword, newPassword)
}

/**
 * See [MoshiUserProfile]
 */
internal fun UserProfile.toMoshiVal(): MoshiUserProfile = when (this) {
    is MoshiUserProfile -> this
    else -> MoshiUserProfile(
        associateCode,
        consumerId,
        email,
        emailOptIn,
        firstName,
        lastName,
        marketingEmail,
        password,
        phoneNumber,
        smsCode,
        smsOptIn,
        termsOptIn,
        transientOpaqueId,
        homeStore
    )
}

/**
 * See [MoshiUserProfileWrapper]
 */
fun UserProfileWrapper.toMoshiVal(): MoshiUserProfileWrapper = when (this) {
    is MoshiUserProfileWrapper -> this
    else -> MoshiUserProfileWrapper(data)
}

/**
 * See [MoshiVerifyPhoneRequest]
 */
fun VerifyPhoneRequest.toMoshiVal(): MoshiVerifyPhoneRequest = when (this) {
    is MoshiVerifyPhoneRequest -> this
    else -> MoshiVerifyPhoneRequest(
        transientOpaqueId,
        smsCode,
        email,
        password,
        phoneNumber,
        firstName,
        lastName,
        associateCode,
        emailOptIn,
        smsOptIn,
        termsOptIn
    )
}

// endregion
