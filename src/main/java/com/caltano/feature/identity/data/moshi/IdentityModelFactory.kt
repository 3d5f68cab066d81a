/*
 * Builds the identity request and profile types by wrapping the given values in their
 * Moshi-prefixed implementations, so callers depend only on the companion create functions. Every
 * argument is forwarded positionally, unchanged and without validation.
 */
package com.caltano.feature.identity.data.moshi

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.DeleteProfileRequest
import com.caltano.feature.identity.ResendCodeRequest
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.UpdatePasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.VerifyPhoneRequest

/**
 * Arguments go to the constructor by position, and several are Strings or Booleans of the same
 * type. A change to either parameter order must be mirrored here, or values land in the wrong
 * fields.
 */
fun CreateProfileRequest.Companion.create(
  email: String,
  password: String,
  phoneNumber: String,
  firstName: String,
  lastName: String,
  // optional fields
  associateCode: String?,
  emailOptIn: Boolean?,
  smsOptIn: Boolean?,
  termsOptIn: Boolean?
): CreateProfileRequest = MoshiCreateProfileRequest(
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

/**
 * The two resend variants differ only in the type string sent: EMAIL_VERIFICATION here and
 * PHONE_VERIFICATION in phone().
 */
fun ResendCodeRequest.Companion.email(): ResendCodeRequest {
  return MoshiResendCodeRequest("EMAIL_VERIFICATION")
}

fun ResendCodeRequest.Companion.phone(): ResendCodeRequest {
  return MoshiResendCodeRequest("PHONE_VERIFICATION")
}

fun DeleteProfileRequest.Companion.create(
  email: String,
  phone: String
): DeleteProfileRequest = MoshiDeleteProfileRequest(
  email,
  phone
)

/**
 * A code resent to an email address is an email verification, as email() gives; the request
 * carries only its type.
 */
fun ResendCodeRequest.Companion.create(email: String): ResendCodeRequest =
  MoshiResendCodeRequest("EMAIL_VERIFICATION")

fun ResetPasswordRequest.Companion.create(
  token: String,
  newPassword: String
): ResetPasswordRequest = MoshiResetPasswordRequest(token, newPassword)

fun ResetPasswordEmailRequest.Companion.create(email: String): ResetPasswordEmailRequest =
  MoshiResetPasswordEmailRequest(email)

fun UpdatePasswordRequest.Companion.create(
  oldPassword: String,
  newPassword: String
): UpdatePasswordRequest = MoshiUpdatePasswordRequest(oldPassword, newPassword)

/**
 * Nullable parameters such as password, smsCode and transientOpaqueId pass through as null;
 * nothing here fills in defaults.
 */
fun UserProfile.Companion.create(
  associateCode: String?,
  consumerId: String,
  email: String,
  emailOptIn: Boolean?,
  firstName: String,
  lastName: String,
  marketingEmail: String?,
  password: String?,
  phoneNumber: String,
  smsCode: String?,
  smsOptIn: Boolean?,
  termsOptIn: Boolean?,
  transientOpaqueId: String?,
  homeStore: String?
): UserProfile = MoshiUserProfile(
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

/**
 * transientOpaqueId and smsCode are required here, unlike in UserProfile.create, where both may be
 * null; password stays optional.
 */
fun VerifyPhoneRequest.Companion.create(
  transientOpaqueId: String,
  smsCode: String,
  email: String,
  password: String?,
  phoneNumber: String,
  firstName: String,
  lastName: String,
  associateCode: String?,
  emailOptIn: Boolean?,
  smsOptIn: Boolean?,
  termsOptIn: Boolean?
): VerifyPhoneRequest = MoshiVerifyPhoneRequest(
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
