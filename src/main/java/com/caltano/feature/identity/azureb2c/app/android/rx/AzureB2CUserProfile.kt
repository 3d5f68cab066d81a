/*
 * An immutable user profile that implements UserProfile; only phoneNumber must be given, and every
 * other field defaults to an empty string or null. Instances are never changed in place: redacted
 * and withUpdate each build a new AzureB2CUserProfile from this one's values.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.caltano.feature.identity.UserProfile

/**
 * Declares no equals or hashCode, so two instances compare by identity unless UserProfile supplies
 * its own equality.
 */
class AzureB2CUserProfile(
  override val associateCode: String? = null,
  override val consumerId: String = "",
  override val email: String = "",
  override val emailOptIn: Boolean? = null,
  override val firstName: String = "",
  override val homeStore: String? = null,
  override val lastName: String = "",
  override val marketingEmail: String? = null,
  override val password: String? = null,
  override val phoneNumber: String,
  override val smsCode: String? = null,
  override val smsOptIn: Boolean? = null,
  override val termsOptIn: Boolean? = null,
  override val transientOpaqueId: String? = null
): UserProfile {

  /**
   * Copies every field except password, which becomes null, and phoneNumber, which becomes an
   * empty string. The other values are passed by position, so reordering the constructor
   * parameters would silently swap same-typed fields such as email and firstName.
   */
  override fun redacted(): UserProfile =
      AzureB2CUserProfile(
          associateCode,
          consumerId,
          email,
          emailOptIn,
          firstName,
          homeStore,
          lastName,
          marketingEmail,
          password = null,
          phoneNumber = "",
          smsCode,
          smsOptIn,
          termsOptIn,
          transientOpaqueId
      )

  // A null argument keeps the current value.
  override fun withUpdate(
    associateCode: String?,
    consumerId: String?,
    email: String?,
    emailOptIn: Boolean?,
    firstName: String?,
    homeStore: String?,
    lastName: String?,
    marketingEmail: String?,
    phoneNumber: String?,
    smsCode: String?,
    smsOptIn: Boolean?,
    termsOptIn: Boolean?,
    transientOpaqueId: String?,
    password: String?
  ): UserProfile =
      AzureB2CUserProfile(
          associateCode ?: this.associateCode,
          consumerId ?: this.consumerId,
          email ?: this.email,
          emailOptIn ?: this.emailOptIn,
          firstName ?: this.firstName,
          homeStore ?: this.homeStore,
          lastName ?: this.lastName,
          marketingEmail ?: this.marketingEmail,
          password ?: this.password,
          phoneNumber ?: this.phoneNumber,
          smsCode ?: this.smsCode,
          smsOptIn ?: this.smsOptIn,
          termsOptIn ?: this.termsOptIn,
          transientOpaqueId ?: this.transientOpaqueId
      )

}
